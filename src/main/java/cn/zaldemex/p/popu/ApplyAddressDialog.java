/*
 * Shows an editable address form (name, phone, one address line), pre-filled from the first saved
 * address of the user, and reports the entry to a listener when the commit button is tapped.
 * Loading is started from onCreateView; its success callback stores the saved parts in fields and
 * fills the inputs. On commit, the input is checked for blanks and compared with those stored
 * fields. The result is to dismiss when nothing changed, or to send the original parts or the
 * edited line as a single detail.
 */
package cn.zaldemex.p.popu;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.zaldemex.p.R;
import cn.zaldemex.p.base.BaseDialogFragment;
import cn.zaldemex.p.bean.newbean.UserInfo;
import cn.zaldemex.p.data.UserInfoLoader;
import cn.zaldemex.p.callback.home.HomeInitCallback;
import cn.zaldemex.app.utils.ToastUtils;

import java.util.List;

public class ApplyAddressDialog extends BaseDialogFragment {

    public final static String FRAGMENT_TAG = "address_apply_dialog_fragment";

    public static ApplyAddressDialog newInstance() {
        return new ApplyAddressDialog();
    }

    private AddressSubmitListener listener;

    /**
     * Values from the first saved address, kept to tell whether the user changed anything; each
     * stays empty until loading succeeds.
     */
    private String receiver = "";
    private String phone = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String detail = "";
    private String fullAddress = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_apply_address, container, false);

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        final EditText etName = (EditText) view.findViewById(R.id.et_address_name);
        final EditText etAddress = (EditText) view.findViewById(R.id.et_address_address);
        final EditText etPhone = (EditText) view.findViewById(R.id.et_address_phone);
        UserInfoLoader loader = new UserInfoLoader();
        // The callback writes to the inputs whenever it arrives, so a reply that comes late
        // overwrites anything the user has already typed.
        loader.loadUserInfo(new UserInfoLoader.UserInfoCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (userInfo != null) {
                    List<UserInfo.UserAddressInfosBean> addresses = userInfo.getUserAddressInfos();
                    if (addresses != null && addresses.size() > 0) {
                        UserInfo.UserAddressInfosBean addressInfos = addresses.get(0);
                        if (addressInfos != null) {
                            // Receiver and phone are copied as returned, while province, city,
                            // district and detail replace their empty defaults only when
                            // non-empty.
                            receiver = addressInfos.getReceiver();
                            phone = addressInfos.getPhone();
                            if (!TextUtils.isEmpty(addressInfos.getProvince())) {
                                province = addressInfos.getProvince();
                            }
                            if (!TextUtils.isEmpty(addressInfos.getCity())) {
                                city = addressInfos.getCity();
                            }
                            if (!TextUtils.isEmpty(addressInfos.getDistrict())) {
                                district = addressInfos.getDistrict();
                            }
                            if (!TextUtils.isEmpty(addressInfos.getDetail())) {
                                detail = addressInfos.getDetail();
                            }

                            if (!TextUtils.isEmpty(receiver)) {
                                etName.setText(receiver);
                                etName.setSelection(receiver.length());
                            }
                            etPhone.setText(phone);

                            // The parts are joined with no separator, e.g. "P" + "C" + "" + "D"
                            // gives "PCD"; commit compares the edited line against this exact
                            // string.
                            fullAddress = province + city + district + detail;
                            etAddress.setText(fullAddress);
                        }
                    }

                }
            }

            @Override
            public void addSubscription(rx.Subscription subscription) {
                if (listener != null) {
                    listener.addSubscription(subscription);
                }
            }

            @Override
            public void onFailed() {
            }
        });

        TextView tv_commit_address = (TextView) view.findViewById(R.id.tv_commit_address);
        tv_commit_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These locals shadow the fields, so the saved values are reached through
                // ApplyAddressDialog.this below.
                String receiver = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String fullAddress = etAddress.getText().toString().trim();


                if (TextUtils.isEmpty(receiver)) {
                    ToastUtils.showShortToast("请填写姓名");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShortToast("请填写电话");
                    return;
                }
                if (TextUtils.isEmpty(fullAddress)) {
                    ToastUtils.showShortToast("请填写地址");
                    return;
                }

                // An unchanged line with unchanged name and phone only dismisses. An unchanged
                // line with a new name or phone resends the saved parts. An edited line is sent
                // whole as detail with empty province, city and district. Submitting does not
                // dismiss here.
                if (fullAddress.equals(ApplyAddressDialog.this.fullAddress)) {

                    if (receiver.equals(ApplyAddressDialog.this.receiver)
                            && phone.equals(ApplyAddressDialog.this.phone)) {
                        dismiss();
                    } else {
                        if (listener != null) {
                            listener.onAddressSubmit(receiver, phone, province, city, district, detail);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onAddressSubmit(receiver, phone, "", "", "", fullAddress);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Extending HomeInitCallback gives the listener addSubscription, which receives the loader's
     * subscription.
     */
    public interface AddressSubmitListener extends HomeInitCallback {
        public void onAddressSubmit(String receiver, String phone, String province, String city, String district, String detail);
    }

    public void setListener(AddressSubmitListener listener) {
        this.listener = listener;
    }

}
