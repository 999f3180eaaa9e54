/*
 * Lets the user pick a car type from the list in the carTypeInfo extra, showing the chosen type's
 * name and picture along with its start, unit and minimum prices. One radio button is built per
 * entry, and the one whose code equals the carTypeCode extra starts out checked. Clicking a button
 * updates the shown details and the selected code and name. The confirm button returns these to
 * the caller with RESULT_OK, and another button opens CalculatePriceDetaileActivity for the
 * selected code.
 */
package com.pelveria.ui.activity.self_drive.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelveria.R;
import com.pelveria.base.BaseActivity;
import com.pelveria.entity.ChooseCarTypeResult;
import com.pelveria.ui.activity.AddPersonalCarActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class ChooseSubsidyCarTypeActivity extends BaseActivity {

    @ViewInject(R.id.choose_subsidy_car_group)
    RadioGroup chooseCarTypeGroup;

    @ViewInject(R.id.choose_subsidy_car_img)
    ImageView CarImgView;

    @ViewInject(R.id.choose_subsidy_car_type)
    TextView subsidyCarTypeName;

    @ViewInject(R.id.choose_subsidy_qibu)
    TextView QiBuPriceTv;

    @ViewInject(R.id.choose_subsidy_kiol)
    TextView KiolPriceTv;

    @ViewInject(R.id.choose_subsidy_min)
    TextView MinPriceTv;

    @ViewInject(R.id.subsidy_car_type_choice_layout)
    LinearLayout carTypeChoiceLayout;

    @ViewInject(R.id.choose_subsidy_car_scrollow)
    ScrollView chooseScrollowView;


    /**
     * The button preselected from the carTypeCode extra; it is set once in onCreate and is not
     * updated on later clicks.
     */
    private RadioButton rbReplace;
    /**
     * Code and name of the current selection; both stay null if no entry matches carTypeCode and
     * the user clicks nothing, and the result then carries null values.
     */
    private String kind;
    private String carTypeName;

    private List<ChooseCarTypeResult.ResultBean> carTypeRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_subsidy_car_type);
        ViewUtils.inject(this);

        carTypeRule = (List<ChooseCarTypeResult.ResultBean>) getIntent().getSerializableExtra("carTypeInfo");

        // A null or empty list hides both the scroll view and the choice layout, leaving nothing
        // to select.
        if(carTypeRule != null && carTypeRule.size() > 0){


            String cartype  = getIntent().getStringExtra("carTypeCode");
            for (int i = 0; i < carTypeRule.size() ; i++) {
                // Copied into a final local so that each click listener reads its own entry.
                final int position = i;
                final RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.choose_subsidy_item, null);
                rb.setText(carTypeRule.get(i).getCarTypeName());
                rb.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT, 1));
                // equals is called on the entry's code, so a null carTypeCode extra matches
                // nothing; if several entries share the code, the last matching entry sets the
                // shown details.
                if(carTypeRule.get(i).getCarTypeCode().equals(cartype)) {
                    rbReplace = rb;
                    rbReplace.setChecked(true);
                    kind = carTypeRule.get(i).getCarTypeCode();
                    carTypeName = carTypeRule.get(i).getCarTypeName();
                    subsidyCarTypeName.setText(carTypeName);

                    CarImgView.setImageResource(getCarTypeImg(carTypeRule.get(i).getCarTypeCode()));
                    QiBuPriceTv.setText(carTypeRule.get(i).getStartPrice());
                    KiolPriceTv.setText(carTypeRule.get(i).getNormalUnitPrice());
                    MinPriceTv.setText(carTypeRule.get(i).getMinimumPrice());

                }
                rb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Clears the group's own checked child, then explicitly unchecks the
                        // preselected button too, since that button was checked before it was
                        // added to the group; only the clicked button is then left checked.
                        chooseCarTypeGroup.clearCheck();

                        if (rbReplace != null) {
                            rbReplace.setChecked(false);
                        }
                        rb.setChecked(true);
                        kind = carTypeRule.get(position).getCarTypeCode();
                        carTypeName = carTypeRule.get(position).getCarTypeName();
                        subsidyCarTypeName.setText(carTypeName);

                        CarImgView.setImageResource(getCarTypeImg(carTypeRule.get(position).getCarTypeCode()));
                        QiBuPriceTv.setText(carTypeRule.get(position).getStartPrice());
                        KiolPriceTv.setText(carTypeRule.get(position).getNormalUnitPrice());
                        MinPriceTv.setText(carTypeRule.get(position).getMinimumPrice());
                    }
                });
                chooseCarTypeGroup.addView(rb);
            }
        }else {
            chooseScrollowView.setVisibility(View.GONE);
            carTypeChoiceLayout.setVisibility(View.GONE);
        }


    }
    /**获取车图片**/
    private int getCarTypeImg(String carTypeCode){
        // Codes A, B and C each map to their own drawable, and any other code gets haohua_car;
        // equals is called on the code, so the code must not be null.
        int resourceId = 0;
        if(carTypeCode.equals("A")){
            resourceId = R.drawable.jingji_car;
        }else if(carTypeCode.equals("B")){
            resourceId = R.drawable.shushi_car;
        }else if(carTypeCode.equals("C")){
            resourceId = R.drawable.shangwu_car;
        }else {
            resourceId = R.drawable.haohua_car;
        }
        return resourceId;
    }

    private @OnClick(R.id.choose_subsidy_car_type_config)
    void configChoosed(View view){
        // Only the extras of this Intent matter to the caller's onActivityResult; its target class
        // plays no part in delivering the result.
        Intent intent = new Intent(this, AddPersonalCarActivity.class);
        intent.putExtra("carTypeCode",kind);
        intent.putExtra("carTypeName",carTypeName);
        setResult(RESULT_OK,intent);
        this.finish();
    }
    /**费率规则**/
    private @OnClick(R.id.choose_subsidy_car_type_info_pr)
    void searchCarTypeDetaile(View view){
        Intent intent = new Intent(this, CalculatePriceDetaileActivity.class);
        // No city is passed, so the rate page loads with only carType and entId.
        intent.putExtra("carType",kind);
        startActivity(intent);
    }
}
