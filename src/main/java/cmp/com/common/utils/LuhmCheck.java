/*
 * Validates a bank card number in stages: onCheckBank rejects empty input, lengths outside 16 to
 * 19, non-digits and a first two digits absent from a fixed list. Numbers that pass go to
 * luhmCheck, which recomputes the final check digit from the others and compares. Each failing
 * stage logs a message and returns false.
 */
package cmp.com.common.utils;

import android.text.TextUtils;

import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class LuhmCheck {
    //Luhm校验规则：16位银行卡号（19位通用）:
    //1.将未带校验位的 15（或18）位卡号从右依次编号 1 到 15（18），位于奇数位号上的数字乘以 2。
    //2.将奇位乘 2 后的乘积的个位与十位数字相加，再加上所有偶数位上的数字。
    //3.将加法和加上校验位能被 10 整除。
    public static boolean onCheckBank(String bankId){
        boolean result = false;
        // Allowed first-two-digit prefixes; contains searches this whole string, and since commas
        // separate every pair only a listed pair can match.
        String strBin="10,18,30,35,37,40,41,42,43,44,45,46,47,48,49,50,51,52,53,54,55,56,58,60,62,65,68,69,84,87,88,94,95,98,99";
        // bankId must not be null, since trim runs before any check; surrounding spaces are
        // dropped before the length test.
        String bankNo = bankId.trim();
        if (TextUtils.isEmpty(bankNo)) {
            LogUtils.d("请填写银行卡号");
            return false;
        }
        // Length includes the check digit, so 15 to 18 digits feed the sum.
        if (bankNo.length() < 16 || bankNo.length() > 19) {
            //判断位数
            LogUtils.d("银行卡号长度必须在16到19之间");
            return false;
        }
        // The * also matches an empty string, but empty input was already rejected above.
        Pattern num = Pattern.compile("[0-9]*");
        if (!num.matcher(bankNo).matches()) {
            //判断是否全为数字
            LogUtils.d("银行卡号必须全为数字");
            return false;
        }
        String strBins=bankNo.substring(0,2);
        if(!strBin.contains(strBins)){
            //开头两位验证
            LogUtils.d("银行卡号开头6位不符合规范");
            return false;
        }
        if(!luhmCheck(bankNo)){
            //luhmCheck
            LogUtils.d("该银行卡号没有过Luhm校验!");
        }else{
            result=true;
            LogUtils.d("恭喜您！该银行卡验证通过!");
        }
        return result;
    }
    /**
     * Expects digits only, at least two of them, as onCheckBank guarantees.
     */
    private static boolean luhmCheck(String bankNo){
        boolean result=false;
        String lastNum=bankNo.substring(bankNo.length()-1);//取出最后一位（与luhm进行比较）
        LogUtils.d("取出最后一位（与luhm进行比较）---"+lastNum);
        String first15Num=bankNo.substring(0,bankNo.length()-1);//前15或18位
        List<String> newArr=new ArrayList<String>();
        // Reversed so index 0 is the digit just left of the check digit; positions count 1-based
        // from there.
        for(int i=first15Num.length()-1;i>-1;i--){    //前15或18位倒序存进数组
            newArr.add(first15Num.substring(i,i+1));
            LogUtils.d("前15或18位倒序存进数组---"+first15Num.substring(i, i+1));
        }
        List<Long> arrJiShu=new ArrayList<Long>();  //奇数位*2的积 <9
        List<Long> arrJiShu2=new ArrayList<Long>(); //奇数位*2的积 >9
        List<Long> arrOuShu=new ArrayList<Long>();  //偶数位数组
        for(int j=0;j<newArr.size();j++){
            if((j+1)%2==1){//奇数位
                // Odd positions are doubled: digits 0 to 4 give 0 to 8 and stay whole, digits 5 to
                // 9 give 10 to 18 and are split into two digits below, e.g. 7 gives 14, counted as
                // 4 plus 1.
                if(StringUtils.parseLong(newArr.get(j))*2<9){
                    arrJiShu.add(StringUtils.parseLong(newArr.get(j))*2);
                }else{
                    arrJiShu2.add(StringUtils.parseLong(newArr.get(j))*2);
                }
            }else{//偶数位
                arrOuShu.add(StringUtils.parseLong(newArr.get(j)));
            }
        }

        List<Long> jishu_child1=new ArrayList<Long>();//奇数位*2 >9 的分割之后的数组个位数
        List<Long> jishu_child2=new ArrayList<Long>();//奇数位*2 >9 的分割之后的数组十位数
        for(int h=0;h<arrJiShu2.size();h++){
            jishu_child1.add(arrJiShu2.get(h)%10);
            jishu_child2.add(arrJiShu2.get(h)/10);
        }
        long sumJiShu=0; //奇数位*2 < 9 的数组之和
        long sumOuShu=0; //偶数位数组之和
        long sumJiShuChild1=0; //奇数位*2 >9 的分割之后的数组个位数之和
        long sumJiShuChild2=0; //奇数位*2 >9 的分割之后的数组十位数之和
        long sumTotal;
        for(int m=0;m<arrJiShu.size();m++){
            sumJiShu=sumJiShu+arrJiShu.get(m);
        }
        for(int n=0;n<arrOuShu.size();n++){
            sumOuShu=sumOuShu+arrOuShu.get(n);
        }
        for(int p=0;p<jishu_child1.size();p++){
            sumJiShuChild1=sumJiShuChild1+jishu_child1.get(p);
            sumJiShuChild2=sumJiShuChild2+jishu_child2.get(p);
        }
        //计算总和
        sumTotal=sumJiShu+sumOuShu+sumJiShuChild1+sumJiShuChild2;
        //计算Luhm值
        long k = sumTotal%10==0?10:sumTotal%10;
        // k maps a total ending in 0 to 10 so the expected digit stays in 0 to 9: total 67 gives k
        // 7 and check digit 3; total 70 gives k 10 and check digit 0.
        long luhm=10-k;
        // The card passes only when its last digit equals this computed digit.
        if(StringUtils.parseLong(lastNum)==luhm){
            LogUtils.d("恭喜您！该银行卡Luhm验证通过!");
            result=true;
        }else{
            LogUtils.d("该银行卡号没有过Luhm校验!请至电银行客服热线确认该卡的真实性!");
        }
        return result;
    }
}
