/*
 * Loads a list of picker options in the background and shows them in an OptionPicker that writes
 * the chosen name and code into a TextView. The options come either from JSON passed as the second
 * execute argument or from a POST to the server root plus the configured path. Both constructors
 * show a progress dialog at once, and only onPostExecute dismisses it. The fluent setters fix the
 * title, path, clear mode and error text before execute. An optional listener is told after each
 * pick.
 */
package org.norlalio.volunteer.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.OptionPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;
import org.norlalio.volunteer.R;
import org.norlalio.volunteer.net.ConstUrls;
import org.norlalio.volunteer.net.rest.utils.UTF8RestTemplate;

public class OptionInitTask extends AsyncTask<String, Void, ArrayList<OptionPicker.Parameter>> {
    /**
     * Name of the item to preselect, taken from params[0] in doInBackground.
     */
    private String OptionProvince = "";
    private  String _title = "";
    private  String _url = "";
    private Activity activity;
    private View view;
    /**
     * Default toast text shown when no options could be produced; setError replaces it.
     */
    private String error = "数据初始化失败";
    private boolean hideCounty = false;
    /**
     * When true, the picker's cancel button is relabelled as a clear button, and the non-confirm
     * outcome empties the view.
     */
    private boolean isClear = false;
    private OnPostPickListener onPostPickListener;
    private ProgressDialog dialog;

    public OptionInitTask(Activity activity, View view) {
        this.activity = activity;
        this.view = view;

        // The dialog is indeterminate and cancelable.
        dialog = ProgressDialog.show(this.activity, null, "正在初始化数据...", true, true);
    }

    public OptionInitTask(Activity activity, View view, boolean hideCounty) {
        this.activity = activity;
        this.view = view;
        this.hideCounty = hideCounty;

        dialog = ProgressDialog.show(this.activity, null, "正在初始化数据...", true, true);
    }

    public void setOnPostPickListener(OnPostPickListener onPostPickListener) {
        this.onPostPickListener = onPostPickListener;
    }

    /**
     * Replaces the activity and view used later for the toast, the picker and the written result;
     * no new dialog is shown.
     */
    public void initialize(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    // params[0] is the item to preselect; params[1], if given, is the option JSON, otherwise it is fetched from _url
    @Override
    protected ArrayList<OptionPicker.Parameter> doInBackground(String... params) {
        String json = "";
        if (params != null) {
            switch (params.length) {
                case 1:
                    OptionProvince = params[0];
                    json = getData(_url);
                    break;
                case 2:
                    OptionProvince = params[0];
                    json = params[1];
                    break;
            }
        }

        ArrayList<OptionPicker.Parameter> result = new ArrayList<OptionPicker.Parameter>();
        // Any parsing failure, including empty or malformed JSON, is caught. The list then stays
        // empty, so onPostExecute shows the error toast.
        try {
            result.addAll(JSON.parseArray(json, OptionPicker.Parameter.class));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the "bus_json" string only when the response's "error_code" is "1". For example, a
     * body whose error_code is "0" yields "". A Spring REST exception, a JSON exception or a
     * non-object body also yields "".
     */
    private String getData(String url) {
        String fullurl = ConstUrls.getRoot().concat(url);

        try {
            HttpHeaders requestHeaders = new HttpHeaders();
            List<MediaType> accept = new ArrayList<MediaType>();
            accept.add(MediaType.APPLICATION_JSON);
            requestHeaders.setAccept(accept);
            requestHeaders.set("phone_flag", "1");

            HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);
            RestTemplate restTemplate = new UTF8RestTemplate(activity);
            // Adds a converter so the response body can be read as a plain String.
            restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
            ResponseEntity<String> response;

            response = restTemplate.exchange(fullurl, HttpMethod.POST, requestEntity, String.class);
            JSONObject jsonObject = JSON.parseObject(response.getBody());
            // This local shadows the error field. It is null when the body did not parse to a JSON
            // object.
            String error = jsonObject == null ? null : jsonObject.getString("error_code");
            if (error != null && error.equals("1")) {
                return jsonObject.getString("bus_json");
            } else {
                return "";
            }
        } catch (NestedRuntimeException ex) {
            return "";
        } catch (JSONException ex) {
            return "";
        }
    }

    @Override
    protected void onPostExecute(ArrayList<OptionPicker.Parameter> parameters) {
        dialog.dismiss();
        // An empty list means neither fetching nor parsing produced any options.
        if (parameters.size() > 0) {
            OptionPicker picker = new OptionPicker(activity, parameters);
            picker.setTitleText(_title);
            picker.setTextSize(12);
            if (isClear)
                picker.setCancelText(R.string.btn_clear);

            picker.setTextColor(Color.parseColor("#58AF4E"), Color.parseColor("#99cc66"));
            picker.setLineColor(Color.parseColor("#DEEFDC"));
            picker.setOffset(1);

            picker.setSelectedItem(OptionProvince);
            picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(OptionPicker.Parameter parameter, boolean cancelPress) {
                    // When the flag is true, the picked name goes into the TextView and its code
                    // into the view's tag. When it is false and clear mode is on, both are
                    // emptied. The view is always cast to TextView, so it must be one.
                    if (cancelPress) {
                        ((TextView) view).setText(parameter.getName());
                        view.setTag(parameter.getCode());
                    }
                    if (!cancelPress && isClear) {
                        ((TextView) view).setText("");
                        view.setTag("");
                    }
                    // The listener fires after either outcome, receiving the possibly updated
                    // view.
                    if (onPostPickListener != null)
                        onPostPickListener.onPostPicked(view);
                }
            });
            picker.show();
        } else {
            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each setter returns this so calls can be chained before execute.
     */
    public OptionInitTask setTitleText(String titleText) {
        this._title = titleText;
        return this;
    }

    public OptionInitTask seturl(String url) {
        this._url = url;
        return this;
    }

    public OptionInitTask setClear(boolean isClear) {
        this.isClear = isClear;
        return this;
    }

    public OptionInitTask setError(String error) {
        this.error = error;
        return this;
    }

    /**
     * Callback run after the picker has updated the target view.
     */
    public interface OnPostPickListener {

        public void onPostPicked(View view);
    }
}
