/*
 * Submits an email address to a server and reports progress through a LiveData of MailAnswer
 * values. sendEmail posts status 1 at once, then a background thread sends the device id and the
 * address. That thread posts status 2 on success or, through postError, status 3 with a message.
 * getAnswerLiveData creates the LiveData, so it must be called before sendEmail or postError,
 * which post to the field directly.
 */
package org.fenromex.pdd.util;

import android.app.Application;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.preference.PreferenceManager;

import java.util.LinkedHashMap;

import app.core.Analytics;
import app.core.DeviceIdentifier;
import app.core.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenromex.pdd.data.server.ServerApi;
import org.fenromex.pdd.lite.R;

public class MailModel extends AndroidViewModel {

    public MailModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Created lazily by getAnswerLiveData; every status update, from any thread, goes through
     * postValue on it.
     */
    public MutableLiveData<MailAnswer> answerLiveData;

    public void sendEmail(final Context context, final String email, final String source) {
        Analytics.logMailSending(source);
        MailAnswer result = new MailAnswer();
        result.setStatus(1);
        answerLiveData.postValue(result);
        final LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("id", DeviceIdentifier.INSTANCE.getDeviceId(context));
        params.put("email", email);
        // The network call runs off the calling thread; results are sent with postValue because it
        // hands the value over to the main thread.
        new Thread(() -> sendRequest(context, params, source)).start();
    }

    private void sendRequest(Context context, LinkedHashMap<String, String> params, String source) {
        String response;
        try {
            response = ServerApi.post(context, "https://mail-service.example/tools/other/add-exam-email.php", params);
        } catch (ServerApi.ServerException e) {
            // A failed request passes an empty message, which lets postError choose between the
            // network text and the server text.
            postError(context, "");
            return;
        }

        final MailAnswer result;
        try {
            final JSONObject oJSON = new JSONObject(response);
            String status = oJSON.optString("status", "");
            // A missing or empty status field counts as a failure.
            if (TextUtils.isEmpty(status)) {
                postError(context, "");
                return;
            } else if ("ok".equals(status)) {
                result = new MailAnswer();
                result.setStatus(2);
                // Only an "ok" status stores the sent flag in default preferences and logs the
                // success event.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_user_mail_sent", true).apply();
                Analytics.logMailSent(source);
            } else {
                // A code below 500, including a missing code read as 0, passes the server's
                // error_text on. For example, 400 with a text shows that text, while 503 falls
                // back to the generic message, as does an empty error_text.
                int errorCode = oJSON.optInt("error_code", 0);
                if (errorCode < 500) {
                    String errorText = oJSON.optString("error_text", "");
                    postError(context, errorText);
                } else {
                    postError(context, "");
                    return;
                }
                return;
            }
        } catch (JSONException e) {
            postError(context, "");
            return;
        }
        // Reached only from the ok branch, because every other path has already posted an error
        // and returned.
        answerLiveData.postValue(result);
    }

    public static class MailAnswer implements Parcelable {

        public String message;

        public int status;

        public MailAnswer() {
        }

        /**
         * Reads status and then message, the same order that writeToParcel uses.
         */
        public MailAnswer(Parcel in) {
            status = in.readInt();
            message = in.readString();
        }

        public String getMessage() {
            return message;
        }

        public int getStatus() {
            return status;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(status);
            parcel.writeString(message);
        }

        public static final Creator<MailAnswer> CREATOR = new Creator<MailAnswer>() {
            @Override
            public MailAnswer createFromParcel(Parcel in) {
                return new MailAnswer(in);
            }

            @Override
            public MailAnswer[] newArray(int size) {
                return new MailAnswer[size];
            }
        };
    }

    public LiveData<MailAnswer> getAnswerLiveData() {
        if (answerLiveData == null) {
            answerLiveData = new MutableLiveData<>();
        }
        return answerLiveData;
    }

    public void postError(Context context, String errorMessage) {
        MailAnswer result = new MailAnswer();
        result.setStatus(3);
        if (TextUtils.isEmpty(errorMessage)) {
            // With no message given, the text depends on connectivity: CommonServerError when a
            // network is available, and CommonServerNetError when it is not.
            if (DeviceUtils.isNetworkAvailable(context)) {
                errorMessage = context.getString(R.string.CommonServerError);
            } else
                errorMessage = context.getString(R.string.CommonServerNetError);
        }
        result.setMessage(errorMessage);
        answerLiveData.postValue(result);
    }
}
