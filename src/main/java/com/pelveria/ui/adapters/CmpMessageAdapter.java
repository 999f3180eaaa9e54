/*
 * Shows a list of messages in three row layouts and lets the user accept or refuse invitation rows
 * through an HTTP request. Each item's template type picks its layout: 1 is text with a picture, 0
 * is text only, and 2 is an invitation with two buttons. A button tap calls refuseAgreeRequest,
 * which posts the decision with the stored login's access token. On a "200" response it writes the
 * new status back into the item, tells the registered RefuseOrAgreeInterface listener, and
 * redraws, so the row then shows the decision instead of the buttons.
 */
package com.pelveria.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cmp.com.common.entity.BaseResult;
import cmp.com.common.helper.StringEntityHelper;
import cmp.com.common.helper.ToastHelper;

import com.pelveria.R;
import com.pelveria.base.BaseReqParams;
import com.pelveria.constant.CommonVariables;
import com.pelveria.entity.LoginResultEntity;
import com.pelveria.entity.MessageInviteEntity;
import com.pelveria.entity.MessageListResEntity;
import com.pelveria.helper.DialogHelper;
import com.pelveria.helper.HttpUtilsHelper;
import com.pelveria.helper.SharePreferenceHelper;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class CmpMessageAdapter extends BaseAdapter {
    /**
     * Backing data for every adapter method. It starts empty, so getCount returns 0 until setList
     * or refresh supplies items.
     */
    private List<MessageListResEntity.ResultEntity> list = new ArrayList<MessageListResEntity.ResultEntity>();
    /**
     * Used to inflate rows, load images, read colors, read the saved login and show toasts and
     * dialogs.
     */
    private Context context;
    //用于拒绝同意的接口回调
    public RefuseOrAgreeInterface refuseOrAgreeInterface;

    public CmpMessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy. A null argument becomes a new empty list,
     * so later size and get calls never see null.
     */
    public void setList(List<MessageListResEntity.ResultEntity> list) {
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
    }

    /**
     * Returns the same list the adapter renders, so changes made through it appear after the next
     * notifyDataSetChanged.
     */
    public List<MessageListResEntity.ResultEntity> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MessageListResEntity.ResultEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across refreshes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageListResEntity.ResultEntity resultEntity = getItem(position);
        // Template type 1 is the row with a picture. The ListView only hands back a recycled
        // convertView inflated for the same view type, so the tag cast below matches the layout.
        if (getItemViewType(position) == 1) {
            View activityMsgView;
            ActivityMessageContentHolder aMsgHolder;
            // A fresh row is inflated once and its child views are cached in a holder stored as
            // the view's tag, which avoids findViewById on each scroll.
            if (convertView == null) {
                activityMsgView = LayoutInflater.from(context).inflate(R.layout.item_message_type1_layout, null);
                aMsgHolder = new ActivityMessageContentHolder();
                aMsgHolder.messageTimeTV = (TextView) activityMsgView.findViewById(R.id.message_item_time_tv);
                aMsgHolder.messageTitleTV = (TextView) activityMsgView.findViewById(R.id.message_item_title_tv);
                aMsgHolder.messageImg = (ImageView) activityMsgView.findViewById(R.id.message_content_pic_img);
                aMsgHolder.messageInfoTV = (TextView) activityMsgView.findViewById(R.id.message_content_info_tv);
                aMsgHolder.unReadImg = (ImageView) activityMsgView.findViewById(R.id.un_read_img);
                activityMsgView.setTag(aMsgHolder);
            } else {
                aMsgHolder = (ActivityMessageContentHolder) convertView.getTag();
                activityMsgView = convertView;
            }
            aMsgHolder.messageTimeTV.setText(resultEntity.getCreateTime());
            aMsgHolder.messageTitleTV.setText(resultEntity.getMsgTitle());
            // The stored image path is appended to a fixed upload base address. The placeholder
            // shows while loading and the error drawable shows if the load fails.
            Picasso.with(context).load("http://app.msgcenter.example/upload_files/" + resultEntity.getImgPath()).placeholder(R.drawable.loading_bg)
                    .error(R.drawable.error_bg).into(aMsgHolder.messageImg);
            aMsgHolder.messageInfoTV.setText(resultEntity.getSubtitle());
            // A status of "0" marks the message unread. INVISIBLE rather than GONE keeps the row
            // layout the same size either way.
            if (resultEntity.getStatus().equals("0")) {//未读
                aMsgHolder.unReadImg.setVisibility(View.VISIBLE);
            } else {
                aMsgHolder.unReadImg.setVisibility(View.INVISIBLE);
            }
            convertView = activityMsgView;
        }
        // Template type 0 reuses the same holder class but has no picture view, so messageImg
        // stays null for these rows.
        if (getItemViewType(position) == 0) {
            View activityNoPicMsgView;
            ActivityMessageContentHolder aMsgHolder;
            if (convertView == null) {
                activityNoPicMsgView = LayoutInflater.from(context).inflate(R.layout.item_message_type2_layout, null);
                aMsgHolder = new ActivityMessageContentHolder();
                aMsgHolder.messageTimeTV = (TextView) activityNoPicMsgView.findViewById(R.id.message_item_time_tv);
                aMsgHolder.messageTitleTV = (TextView) activityNoPicMsgView.findViewById(R.id.message_item_title_tv);
                aMsgHolder.messageInfoTV = (TextView) activityNoPicMsgView.findViewById(R.id.message_content_info_tv);
                aMsgHolder.unReadImg = (ImageView) activityNoPicMsgView.findViewById(R.id.un_read_img);
                activityNoPicMsgView.setTag(aMsgHolder);
            } else {
                aMsgHolder = (ActivityMessageContentHolder) convertView.getTag();
                activityNoPicMsgView = convertView;
            }
            aMsgHolder.messageTimeTV.setText(resultEntity.getCreateTime());
            aMsgHolder.messageTitleTV.setText(resultEntity.getMsgTitle());
            aMsgHolder.messageInfoTV.setText(resultEntity.getSubtitle());
            if (resultEntity.getStatus().equals("0")) {//未读
                aMsgHolder.unReadImg.setVisibility(View.VISIBLE);
            } else {
                aMsgHolder.unReadImg.setVisibility(View.INVISIBLE);
            }
            convertView = activityNoPicMsgView;
        }
        // Template type 2 is an invitation row with refuse and agree buttons whose look depends on
        // the audit status.
        if (getItemViewType(position) == 2) {
            View activityInviteMsgView;
            ActivityMessageOfInvite activityMessageOfInvite;
            if (convertView == null) {
                activityInviteMsgView = LayoutInflater.from(context).inflate(R.layout.item_message_type3_layout, null);
                activityMessageOfInvite = new ActivityMessageOfInvite();
                activityMessageOfInvite.message_item_time_tv = (TextView) activityInviteMsgView.findViewById(R.id.message_item_time_tv);
                activityMessageOfInvite.invite_content_tv = (TextView) activityInviteMsgView.findViewById(R.id.invite_content_tv);
                activityMessageOfInvite.unReadImg = (ImageView) activityInviteMsgView.findViewById(R.id.un_read_img);
                activityMessageOfInvite.btnRefuse = (Button) activityInviteMsgView.findViewById(R.id.mine_message_refuse_btn);
                activityMessageOfInvite.btnAgree = (Button) activityInviteMsgView.findViewById(R.id.mine_message_agree_btn);
                // Saves the refuse button's original background in its tag. Once a recycled row
                // has been switched to the message_shape background, the pending branch can
                // restore the original.
                activityMessageOfInvite.btnRefuse.setTag(activityMessageOfInvite.btnRefuse.getBackground());
                activityInviteMsgView.setTag(activityMessageOfInvite);
            } else {
                activityMessageOfInvite = (ActivityMessageOfInvite) convertView.getTag();
                activityInviteMsgView = convertView;
            }

            activityMessageOfInvite.message_item_time_tv.setText(resultEntity.getCreateTime());
            activityMessageOfInvite.invite_content_tv.setText(resultEntity.getMsgContent());

            // Status "1" shows both buttons with their action labels. Each one must be set back to
            // VISIBLE because a recycled row may have hidden the agree button.
            if (resultEntity.getAudiStatus().equals("1")) {//待申请
                activityMessageOfInvite.btnRefuse.setVisibility(View.VISIBLE);
                activityMessageOfInvite.btnAgree.setVisibility(View.VISIBLE);
                activityMessageOfInvite.btnRefuse.setText("拒绝");
                activityMessageOfInvite.btnAgree.setText("同意");
                activityMessageOfInvite.btnRefuse.setTextColor(context.getResources().getColor(R.color.textColor4));
                // Puts back the background saved when the row was first inflated.
                activityMessageOfInvite.btnRefuse.setBackgroundDrawable((Drawable) activityMessageOfInvite.btnRefuse.getTag());
            } else if (resultEntity.getAudiStatus().equals("2")) {//已同意
                activityMessageOfInvite.btnRefuse.setText("已同意");
                activityMessageOfInvite.btnRefuse.setTextColor(context.getResources().getColor(R.color.textColor2));
                activityMessageOfInvite.btnRefuse.setBackgroundResource(R.drawable.message_shape);
                activityMessageOfInvite.btnAgree.setVisibility(View.GONE);
            } else {//已拒绝
                activityMessageOfInvite.btnRefuse.setText("已拒绝");
                activityMessageOfInvite.btnRefuse.setTextColor(context.getResources().getColor(R.color.textColor2));
                activityMessageOfInvite.btnRefuse.setBackgroundResource(R.drawable.message_shape);
                activityMessageOfInvite.btnAgree.setVisibility(View.GONE);
            }

            // Listeners are set again on each bind so the captured position always belongs to the
            // item now shown. Agree sends audit status "2".
            activityMessageOfInvite.btnAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //接口请求
                    refuseAgreeRequest(list, "2", position);
                }
            });
            // Refuse sends audit status "3". The success handler stores it, and on redraw the row
            // falls into the final else branch.
            activityMessageOfInvite.btnRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //接口请求
                    refuseAgreeRequest(list, "3", position);
                }
            });
            if (resultEntity.getStatus().equals("0")) {//未读
                activityMessageOfInvite.unReadImg.setVisibility(View.VISIBLE);
            } else {
                activityMessageOfInvite.unReadImg.setVisibility(View.INVISIBLE);
            }
            convertView = activityInviteMsgView;
        }
        // Holds the view produced by whichever type branch matched the item.
        return convertView;
    }


    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0, 1 and 2) so the
        // ListView keeps a separate recycle pool for each layout.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The template type string is parsed as an int. A non-numeric value makes parseInt throw
        // NumberFormatException.
        MessageListResEntity.ResultEntity resultEntity = getItem(position);
        return Integer.parseInt(resultEntity.getTemplateType());
    }

    /**
     * Replaces the data through setList, so null gives an empty list, then asks the ListView to
     * redraw.
     */
    public void refresh(List<MessageListResEntity.ResultEntity> list) {
        setList(list);
        this.notifyDataSetChanged();
    }

    //用于拒绝同意的接口回调
    public void setRefuseOrAgreeInterface(RefuseOrAgreeInterface refuseOrAgreeInterface) {
        this.refuseOrAgreeInterface = refuseOrAgreeInterface;
    }

    /**
     * Cached child views for types 0 and 1. The picture view is filled only for type 1.
     */
    class ActivityMessageContentHolder {
        ImageView messageImg, unReadImg;
        TextView messageTimeTV, messageTitleTV, messageInfoTV;
    }

    /**
     * Cached child views for invitation rows. The refuse button's tag also holds its original
     * background Drawable.
     */
    class ActivityMessageOfInvite {
        ImageView unReadImg;
        TextView message_item_time_tv, invite_content_tv;
        Button btnRefuse, btnAgree;

    }

    //同意拒绝
    private void refuseAgreeRequest(final List<MessageListResEntity.ResultEntity> mData, final String state, final int position) {
        // Reads the saved login to get the enterprise id for the body and the access token for the
        // header.
        LoginResultEntity.ResultEntity userInfo = SharePreferenceHelper.GetLoginUserInfo(context);
        final MessageInviteEntity message = new MessageInviteEntity();
        // The request targets the item's audit id, not its message id.
        message.setId(mData.get(position).getAudiId());
        message.setEnt_id(userInfo.getUserInfo().getEntId());
        message.setAudi_status(state);//3(拒绝)、2（同意）

        final Gson gson = new Gson();
        try {
            LogUtils.d("请求信息:" + gson.toJson(message));
            Map<String, String> mMapHeader = new HashMap<>();//请求头所需参数数据集合
            // The access token goes in the request header, not in the JSON body.
            mMapHeader.put("accessToken", userInfo.getAccessToken());
            // Creating the entity may throw UnsupportedEncodingException, which the catch at the
            // end handles.
            StringEntity strEntity = StringEntityHelper.CreateStringEntity(gson.toJson(message));
            BaseReqParams baseReqParams = new BaseReqParams(mMapHeader, strEntity);

            HttpUtils http = new HttpUtilsHelper(context, "", true);//xUtils HttpUtils的扩展类
            // 1 * 60000 ms gives a one-minute timeout.
            http.configTimeout(1 * 60000);
            // Sends the JSON body by POST to the invitation audit API built from CommonVariables.
            // The callbacks below run when the request finishes.
            http.send(HttpRequest.HttpMethod.POST, CommonVariables.CreateApi(CommonVariables.IAPPLYNVITERE), baseReqParams, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    LogUtils.d("开始信息:" + "开始上传...");
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    LogUtils.d("消息成功信息:" + responseInfo.result);
                    Gson gson = new Gson();
                    BaseResult result = gson.fromJson(responseInfo.result, BaseResult.class);
                    // A response only counts as success when it parses and its code is the string
                    // "200". A null parse result or any other code goes to the else branch.
                    if (result != null && result.getCode().equals("200")) {//返回成功
                        // Writes the chosen state into the local item so the next getView shows
                        // the decided status without reloading from the server.
                        list.get(position).setAudiStatus(state);//修改状态
                        // The listener is optional. It receives the already updated item and its
                        // position before the list redraws.
                        if (refuseOrAgreeInterface != null) {
                            refuseOrAgreeInterface.onRefuseOrAgree(list.get(position), position);
                        }
                        CmpMessageAdapter.this.notifyDataSetChanged();//刷新界面
                    } else {
                        // A parsed failure shows the server's message in a dialog. An unparseable
                        // response only gets a generic toast.
                        if (result != null) {
                            DialogHelper.Alert(context, result.getMsg());
                        } else {
                            ToastHelper.showToast(context, "请求返回数据失败");
                        }
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Network or HTTP errors leave the item's status unchanged, so the buttons
                    // stay available to try again.
                    LogUtils.d("异常信息:" + msg);
                    Toast.makeText(context, "请检查网络连接,重新刷新", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is only printed, and no request is sent.
            e.printStackTrace();
        }
    }

    //拒绝同意的接口回调参数
    public interface RefuseOrAgreeInterface {
        /**
         * Called only after the server accepts a decision, with the updated item and its list
         * position.
         */
        void onRefuseOrAgree(MessageListResEntity.ResultEntity item, int position);
    }
}
