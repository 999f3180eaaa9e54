/*
 * Checks a server for a hot-fix patch and, when one applies, downloads it into app-private storage
 * and hands it to the application's patch manager. Work starts when the service handles any
 * non-null intent. fixBug requests the patch description, compareVersion decides whether the patch
 * is wanted, and the three-argument downPatchFile fetches the file. The patch version is stored in
 * shared preferences only after addPatch returns without error, and later runs compare against
 * that stored value.
 */
package com.pelveria.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cmp.com.common.helper.CommonMethods;

import com.pelveria.app.CmpApplication;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.BaseParamEntity;
import com.pelveria.entity.FixedInfoResEntity;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.pelveria.helper.SuccessHelper;
import com.pelveria.net.API;
import com.pelveria.net.DefaultSubscriber;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.squareup.okhttp.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PatchDownloadIntentService extends IntentService {

    public PatchDownloadIntentService() {
        super("PatchDownloadIntentService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        // Any non-null intent triggers a check, and its action and extras are never read. fixBug
        // only sets up an asynchronous request, so this catch covers errors raised while building
        // it, while network failures reach the empty error() callback.
        if(intent != null){
            try {
                fixBug(this);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns true only when the installed app version equals onlineVer and the locally stored
     * patch version differs from patchVer. Example: app 2.1, onlineVer 2.1, stored 3 and patchVer
     * 4 give true; stored 4 gives false; onlineVer 2.2 gives false whatever the patch versions.
     * appVersion and localFixedVer are dereferenced, so both must be non-null.
     */
    public boolean compareVersion(final Context context, String onlineVer, String patchVer){
        boolean ifdownLoad = false;
        String appVersion = CommonMethods.getAppVersionInfo(context);
        String localFixedVer = SharePreferenceHelper.getFixedVer(context);
        if(!appVersion.equals(onlineVer)){
            return false;
        }
        if(!localFixedVer.equals(patchVer)){
            ifdownLoad = true;
        }
        return ifdownLoad;
    }


    /**
     * The request runs on a new thread and the result is handled on the main thread. Failures are
     * dropped, so nothing is retried until the service handles another intent.
     */
    public void fixBug(final Context context) {


        BaseParamEntity baseParamEntityt = new BaseParamEntity();
        /**
         * 1执行网络请求方式
         */
        final API.GetFixedInfoService service = CmpApplication.getInstence().createApi(API.GetFixedInfoService.class);
        Observable<FixedInfoResEntity> observer = service.getFixedInfo(baseParamEntityt);

        observer.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<FixedInfoResEntity>() {

                    @Override
                    public void next(FixedInfoResEntity baseResult) {

                        // Patch data is used only when SuccessHelper accepts the response and the
                        // response carries an Android message entity.
                        boolean isSuccess = SuccessHelper.success(baseResult);
                        if(isSuccess){
                             final FixedInfoResEntity.AndMsgEntity entity = baseResult.getAndMsg();
                            if(entity!=null){
                                boolean isDownLoad = compareVersion(context,entity.getOnlineVer(),entity.getPatchVer());
                                if(isDownLoad){
                                    // The URL is built from the entity's path and name: path p and
                                    // name a.apatch give /file/p/a.apatch, which is passed to
                                    // CreateApi. The patch version is passed along so it can be
                                    // stored once the patch is added.
                                    downPatchFile(context,CommonVariables.CreateApi("/file/"+entity.getPath()+"/"+entity.getName()),entity.getPatchVer());
                                }
                            }
                        }
                    }


                    @Override
                    public void error() {
                    }
                });
    }

    /**
     * Sends patchPath and patchName to the API service and saves the response body as a .apatch
     * file. The response is delivered on the main thread, so the body is copied on a new Thread to
     * keep network and disk reads off the main thread.
     */
    public void downPatchFile(final Context context, final String patchPath, final String patchName, final String patchVer){
        final API.GetRepairBugFileService service = CmpApplication.getInstence().createApi(API.GetRepairBugFileService.class);

        Observable<ResponseBody> observable = service.getFile(patchPath,patchName);

       observable.subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<ResponseBody>(context) {

                    @Override
                    public void next(ResponseBody baseResult) {

                        new Thread(){
                            @Override
                            public void run() {
                                super.run();
                                OutputStream os = null;
                                InputStream is = null;
                                try {
                                    long filelength = baseResult.contentLength();

                                    is = baseResult.byteStream();
                                    File patch_dir = new File(context.getFilesDir(), "cmp/patch");

                                    if (!patch_dir.exists()) {
                                        patch_dir.mkdirs();
                                    }
                                    // Naming each file by the current millisecond stops successive
                                    // downloads from overwriting one another.
                                    File file = new File(patch_dir, System.currentTimeMillis()+".apatch");
                                    os = new FileOutputStream(file);
                                    byte[] data = new byte[1024];
                                    int len = -1;
                                    while((len=is.read(data))!=-1){
                                        os.write(data,0,len);
                                    }
                                    // contentLength is -1 when the server sends no length. In that
                                    // case, or when the file is empty, the file is written but
                                    // neither added nor recorded.
                                    if(file.exists() && file.length()>0 && filelength>0){
                                        CmpApplication.getInstence().getPatchManager().addPatch(file.getAbsolutePath());
                                        SharePreferenceHelper.saveFixedVer(context,patchVer);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    if(os!=null){
                                        try {
                                            os.flush();
                                            os.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    try {
                                        baseResult.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }.start();

                    }
                    @Override
                    public void error() {
                    }
                });
    }


    /**
     * Downloads url through HttpUtilsHelper to a timestamped file under files/cmp/patch, then adds
     * it to the patch manager and records patchVer.
     */
    private void downPatchFile(final Context context,final String url,final String patchVer){
        File file = new File(context.getFilesDir(), "cmp/patch");

        if (!file.exists()) {
            file.mkdirs();
        }

        final String savePath = file.getAbsolutePath()+ File.separator + System.currentTimeMillis()+".apatch";
        HttpUtilsHelper utilsHelper = new HttpUtilsHelper(context);
        // The socket timeout and the connection timeout are each 1*60*1000 = 60000 ms, one minute.
        utilsHelper.configSoTimeout(1*60*1000);
        utilsHelper.configTimeout(1*60*1000);
        utilsHelper.download(url,savePath, new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
              System.out.println("current:" + current + "/" + total);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                System.out.println("下载成功");
                try {
                    // If addPatch throws, saveFixedVer is skipped, so compareVersion still sees a
                    // different stored version and the next run downloads the patch again. The
                    // same happens after onFailure.
                    CmpApplication.getInstence().getPatchManager().addPatch(savePath);
                    SharePreferenceHelper.saveFixedVer(context,patchVer);
                    // Once the patch is added and its version is saved, the downloaded file is
                    // deleted, and a failed delete is only logged.
                    File patchFile = new File(savePath);
                    if(patchFile.exists()) {
                        boolean result = new File(savePath).delete();
                        if (!result) {
                            Log.e("", savePath + " delete fail");
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                System.out.println("下载失败");
            }
        });
    }


}
