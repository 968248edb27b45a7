/*
 * Wraps the customer app's server endpoints in methods that turn a request model into a body or
 * query, send it through HttpRequest, and report back through a one-method listener that takes the
 * parsed result and an error string. The endpoint URLs are instance fields built from one base
 * address, so a method only adds an id, a query or a path piece. Replies are turned into response
 * models by Converter inside handler callbacks, and error bodies are read for the first message in
 * their error array, falling back to FAILED. Login, register, keep-up-to-date and profile update
 * also write the signed-in account and a comma-joined list of past accounts to Prefs, which later
 * calls such as cancelling a reservation read back. Most handlers extend JsonHandler so that
 * failures with a non-JSON body end in the same FAILED path.
 */
package com.garralio.sbisms.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garralio.sbisms.ModelRequest.ChangePasswordRequest;
import com.garralio.sbisms.ModelRequest.ChangeProfilePicRequest;
import com.garralio.sbisms.ModelRequest.CloseJobRequest;
import com.garralio.sbisms.ModelRequest.ConfirmRequest;
import com.garralio.sbisms.ModelRequest.CustomerUpdateRequest;
import com.garralio.sbisms.ModelRequest.ForgetPasswordRequest;
import com.garralio.sbisms.ModelRequest.LastSeenRequest;
import com.garralio.sbisms.ModelRequest.LoginRequest;
import com.garralio.sbisms.ModelRequest.NotificationRegisterRequest;
import com.garralio.sbisms.ModelRequest.OnOffNotificationRequest;
import com.garralio.sbisms.ModelRequest.PostCommentRequest;
import com.garralio.sbisms.ModelRequest.QuotationWithMessageRequest;
import com.garralio.sbisms.ModelRequest.RatingRequest;
import com.garralio.sbisms.ModelRequest.RegisterRequest;
import com.garralio.sbisms.ModelRequest.ReservationCreateRequest;
import com.garralio.sbisms.ModelRequest.ReservationDeleteRequest;
import com.garralio.sbisms.ModelRequest.ReserveDetailRequest;
import com.garralio.sbisms.ModelRequest.SendMessageRequest;
import com.garralio.sbisms.ModelRequest.SignOutRequest;
import com.garralio.sbisms.ModelRequest.UploadImageRequest;
import com.garralio.sbisms.ModelResponse.BranchResponse;
import com.garralio.sbisms.ModelResponse.ChangePasswordResponse;
import com.garralio.sbisms.ModelResponse.ChangeProfilePicResponse;
import com.garralio.sbisms.ModelResponse.CheckUserResponse;
import com.garralio.sbisms.ModelResponse.CloseJobResponse;
import com.garralio.sbisms.ModelResponse.ConfirmResponse;
import com.garralio.sbisms.ModelResponse.ForgetPasswordResponse;
import com.garralio.sbisms.ModelResponse.GalleryResponse;
import com.garralio.sbisms.ModelResponse.HandShakeResponse;
import com.garralio.sbisms.ModelResponse.HistoryResponse;
import com.garralio.sbisms.ModelResponse.KeepUptoDateResponse;
import com.garralio.sbisms.ModelResponse.LastSeenResponse;
import com.garralio.sbisms.ModelResponse.LoginResponse;
import com.garralio.sbisms.ModelResponse.NotificationRegisterResponse;
import com.garralio.sbisms.ModelResponse.PositionReservationResponse;
import com.garralio.sbisms.ModelResponse.PostCommentResponse;
import com.garralio.sbisms.ModelResponse.QuotationWithMessageResponse;
import com.garralio.sbisms.ModelResponse.RatingResponse;
import com.garralio.sbisms.ModelResponse.RegisterResponse;
import com.garralio.sbisms.ModelResponse.RequestQuotationResponse;
import com.garralio.sbisms.ModelResponse.ReservationCreateResponse;
import com.garralio.sbisms.ModelResponse.ReservationDeleteResponse;
import com.garralio.sbisms.ModelResponse.ReservationShowResponse;
import com.garralio.sbisms.ModelResponse.ReservationSuggestionResponse;
import com.garralio.sbisms.ModelResponse.ReviseResponse;
import com.garralio.sbisms.ModelResponse.RevisionResponse;
import com.garralio.sbisms.ModelResponse.RoomResponse;
import com.garralio.sbisms.ModelResponse.SendMessageResponse;
import com.garralio.sbisms.ModelResponse.SignOutResponse;
import com.garralio.sbisms.ModelResponse.TimeResponse;
import com.garralio.sbisms.ModelResponse.TrackingResponse;
import com.garralio.sbisms.ModelResponse.UnReadNotificationResponse;
import com.garralio.sbisms.ModelResponse.UploadImageResponse;
import com.garralio.sbisms.ModelResponse.YourBookingResponse;
import com.garralio.sbisms.R;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

public class DataProvider {
    /**
     * Fallback error text. Listeners receive it whenever a failure body cannot be read as
     * {"error":[{"message":...}]}, including a null body, and the upload listener also gets it
     * when preparing the image throws.
     */
    private final String FAILED = "Request Failed";
    /**
     * The base address is read once per instance from the system property sbisms.server, or from
     * the built-in default when the property is unset. Every endpoint field below is concatenated
     * onto it during construction, so setting the property after a DataProvider exists does not
     * change that instance's URLs. The base must end with a slash because paths are appended with
     * no separator: a base ending in api/v1/ gives api/v1/customer/auth for login.
     */
    private final String SERVER_URL = System.getProperty("sbisms.server", "https://api.service.example/api/v1/");
    /**
     * Endpoints with no trailing slash or query marker are used exactly as built. Methods that
     * need an id or parameters use the fields that end in a slash, a question mark or an equals
     * sign, and append to them.
     */
    private final String getLogin = SERVER_URL+"customer/auth";
    private final String getKeepUptoDate = SERVER_URL+"customer/keepuptodate";
    private final String getForgetPassword = SERVER_URL+"customer/forgotpassword";
    private final String getChangePassword = SERVER_URL+"customer/changepassword";
    private final String getCustomerUpdate = SERVER_URL+"customer/updateprofile";
    private final String getChangeProfilePic = SERVER_URL+"customer/changeprofilepic";
    private final String getRegister = SERVER_URL+"customer/register";
    private final String getBranch = SERVER_URL+"branch/read";
    private final String getRoom = SERVER_URL+"room/read";
    /**
     * Ends in a slash because the customer id is appended directly, giving
     * reservation/reserved_customer/42 for id 42. The cancel and show endpoints below follow the
     * same pattern with a reservation id.
     */
    private final String getYourBooking = SERVER_URL+"reservation/reserved_customer/";
    private final String getReservationCreate = SERVER_URL+"reservation/create/";
    private final String getReservationDelete = SERVER_URL+"reservation/cancel/";
    /**
     * Ends in a question mark so that both suggestion methods can append cust_id, branch_id and
     * optionally staff_type as query parameters.
     */
    private final String getReservationSuggestion = SERVER_URL+"reservation/suggest?";
    private final String getPositionReservation = SERVER_URL+"position/reservation";
    private final String getReservationShow = SERVER_URL+"reservation/show/";
    /**
     * Also ends in a question mark. getTime appends branch, staff type, staff id and a date range
     * whose start and end are the same value.
     */
    private final String getTime = SERVER_URL+"schedule/schedule_by/?";
    /**
     * A String.format template rather than a prefix. The customer id replaces %s in the middle of
     * the path, and the fixed option=v1 query stays after it.
     */
    private final String getHistory = SERVER_URL+"job/customer/%s/history?option=v1";
    /**
     * Shared by getHistoryDetail, which appends only a job id, and getHistoryDetailRevise, which
     * appends the id and a version query.
     */
    private final String getHistoryDetail = SERVER_URL+"job/tracking/";
    private final String getHistoryRevision = SERVER_URL+"job/revision/";
    private final String getUploadImage = SERVER_URL+"asset/s3Upload";
    private final String getNotifyRegister = SERVER_URL+"notification/register";
    private final String getGallery = SERVER_URL+"room/gallery";
    private final String getPostComment = SERVER_URL+"job/create/comment/";
    private final String getOnOffNotification = SERVER_URL+"notification/onoff";
    private final String getRating = SERVER_URL+"job/rate";
    private final String getConfirm = SERVER_URL+"job/confirm";
    /**
     * getCheckUser adds the question mark and all three query parameters itself, so this field
     * carries only the path.
     */
    private final String getCheckUser = SERVER_URL+"customer/fromcyberstore";
    private final String getHandShake = SERVER_URL+"customer/handshake";
    private final String getSignOut = SERVER_URL+"customer/signout";
    /**
     * Carries a fixed query string even though it is used for a POST. The request model still
     * travels in the body.
     */
    private final String getQuotationWithMessage = SERVER_URL+"job/quotation/read?message=&latest=&order_by=asc";
    private final String getCloseJob = SERVER_URL+"job/close";
    private final String getSendMessage = SERVER_URL+"job/quotation/message/add";
    private final String getRequestQuotation = SERVER_URL+"job/requestQO/";
    /**
     * Ends with the parameter name, so the customer id appended by getUnReadNotification becomes
     * its value: an id of 42 yields notification/customer?cust_id=42.
     */
    private final String getUnReadNotification = SERVER_URL+"notification/customer?cust_id=";
    /**
     * Used by getLastSeen, whose method name differs from this field's name.
     */
    private final String getLastReadNotification = SERVER_URL+"notification/customerlastseen";

    /**
     * Posts the login request. Once the reply parses, it saves the submitted username and password
     * and the returned customer id to Prefs before notifying the listener, so the listener can
     * already read the new session from Prefs.
     */
    public void getLogin(final Context context, final LoginRequest loginRequestModel, final OnGetLoginListener onGetLoginListener) {
        try {
            // The request model is converted to a string and sent as the body. Any exception here
            // or while building the entity goes to the outer catch, where the listener is not
            // called.
            String requestString = Converter.getJSONStringFromObject(loginRequestModel);
            // The two-argument StringEntity encodes the body as UTF-8, so characters outside
            // Latin-1 in the username or password reach the server as UTF-8 bytes.
            StringEntity entity = new StringEntity(requestString,"UTF-8");

            // An anonymous JsonHandler. A failure whose body isn't JSON still arrives at the
            // JSONObject onFailure below, with a null body.
            HttpRequest.post(context, getLogin, entity, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        // The whole JSON object is converted to a LoginResponse. If conversion
                        // throws, the catch reports the exception's message instead, and nothing
                        // has been written to Prefs yet.
                        LoginResponse loginResponse = (LoginResponse)Converter.getObjectFromJSON(LoginResponse.class, response.toString());
                        // Username and password come from the request. The only field taken from
                        // the reply is the customer id, and getKeepUptoDate later reads these
                        // stored values back when it records the account.
                        Prefs.setUsername(context,loginRequestModel.getUsername());
                        Prefs.setPassword(context,loginRequestModel.getPassword());
                        Prefs.setCustId(context,loginResponse.getCustId());
                        // Success is reported as (response, null). Every failure path below
                        // reports a null response with a message.
                        if(onGetLoginListener!=null)
                            onGetLoginListener.OnGetLoginComplete(loginResponse,null);
                    }
                    catch (Exception e){
                        // A conversion or Prefs error becomes the error text. e.getMessage() can
                        // itself be null, so a null response, not a non-null message, is the
                        // dependable sign of failure.
                        if(onGetLoginListener!=null)
                            onGetLoginListener.OnGetLoginComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // Expects an error body such as {"error":[{"message":"Wrong password"}]}, from
                    // which the listener gets Wrong password. A missing key, an empty array or a
                    // null body throws inside this try.
                    try {
                        if(onGetLoginListener!=null)
                            onGetLoginListener.OnGetLoginComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        // Any of those throws ends here with the generic FAILED text. This
                        // includes the null body that JsonHandler passes for a non-JSON failure.
                        if(onGetLoginListener!=null)
                            onGetLoginListener.OnGetLoginComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            // Only setup errors arrive here, such as a failed conversion of the request or an
            // unsupported encoding. They are printed, and the listener never hears of the call.
            e.printStackTrace();
        }
    }
    /**
     * Sends the same LoginRequest to a second endpoint and uses the reply to refresh the stored
     * display name, profile image and list of previously used accounts. That list lives in six
     * comma-terminated strings in Prefs: usernames, passwords, timestamps, first names, last names
     * and emails. Each append below writes all six in one pass, so entry i of every string belongs
     * to the same account.
     */
    public void getKeepUptoDate(final Context context, final LoginRequest loginRequestModel, final OnGetKeepUptoDateListener onGetKeepUptoDateListener) {
        try {
            String requestString = Converter.getJSONStringFromObject(loginRequestModel);
            StringEntity entity = new StringEntity(requestString,"UTF-8");

            HttpRequest.post(context, getKeepUptoDate, entity, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        // The reply is parsed as a KeepUptoDateResponse, the same model
                        // getCustomerUpdate uses for its reply.
                        KeepUptoDateResponse keepUptoDateResponse = (KeepUptoDateResponse)Converter.getObjectFromJSON(KeepUptoDateResponse.class, response.toString());
                        if(onGetKeepUptoDateListener!=null)
                        {
                            // Stores the first and last name joined by one space. An empty last
                            // name leaves a trailing space, so Ann with no last name is stored as
                            // "Ann ".
                            Prefs.setName(context,keepUptoDateResponse.getFirstName()+" "+keepUptoDateResponse.getLastName());
                            // The asset URL from the reply becomes the stored profile image,
                            // replacing the earlier value on each successful call.
                            Prefs.setProfileImage(context,keepUptoDateResponse.getAssetUrl());

                            // Remember this login in the list of previous accounts, or refresh it if it is already there
                            if(Prefs.getPrevUsernames(context)!=null)
                            {
                                String[] array = Prefs.getPrevUsernames(context).split(",");
                                // Stays false when no stored name matches, so a list holding only
                                // other accounts takes the append branch.
                                boolean isExist = false;
                                for(String username : array)
                                {
                                    if(username.equals(keepUptoDateResponse.getUsername()))
                                        isExist = true;
                                }

                                // New account: one comma-terminated entry is added to each of the
                                // six lists, in the same order as in the first-account branch
                                // below.
                                if(!isExist)
                                {
                                    // The username and password appended are the ones login saved
                                    // in Prefs, while the membership test above used the username
                                    // from this reply.
                                    Prefs.addPrevUsernames(context,Prefs.getUsername(context)+",");
                                    Prefs.addPrevPasswords(context,Prefs.getPassword(context)+",");
                                    // Milliseconds since the epoch at the moment of recording,
                                    // stored as decimal text with its own trailing comma.
                                    Prefs.addPrevTimestamp(context,String.valueOf(System.currentTimeMillis())+",");
                                    Prefs.addPrevFirstname(context,keepUptoDateResponse.getFirstName()+",");
                                    // An empty last name is stored as a single space. Without it,
                                    // a trailing empty entry would vanish on split: "Lee,," splits
                                    // into one item while "Lee, ," splits into two, matching two
                                    // usernames. A null last name throws on isEmpty, and the catch
                                    // reports that exception's message.
                                    Prefs.addPrevLastname(context,(keepUptoDateResponse.getLastName().isEmpty() ? " ," : keepUptoDateResponse.getLastName()+","));
                                    // The email gets the same single-space placeholder when empty,
                                    // for the same split reason.
                                    Prefs.addPrevEmail(context,(keepUptoDateResponse.getEmail().isEmpty() ? " ," : keepUptoDateResponse.getEmail()+","));
                                }
                                else
                                {
                                    // Known account: instead of appending a duplicate,
                                    // Util.renewPrevLogin is handed the reply's username, first
                                    // name, last name and email.
                                    Util.renewPrevLogin(context,keepUptoDateResponse.getUsername(),keepUptoDateResponse.getFirstName(),keepUptoDateResponse.getLastName(),keepUptoDateResponse.getEmail());
                                }
                            }
                            else
                            {
                                // No list stored yet: the first account is recorded with the same
                                // six appends and placeholders as the new-account branch.
                                Prefs.addPrevUsernames(context,Prefs.getUsername(context)+",");
                                Prefs.addPrevPasswords(context,Prefs.getPassword(context)+",");
                                Prefs.addPrevTimestamp(context,String.valueOf(System.currentTimeMillis())+",");
                                Prefs.addPrevFirstname(context,keepUptoDateResponse.getFirstName()+",");
                                Prefs.addPrevLastname(context,(keepUptoDateResponse.getLastName().isEmpty() ? " ," : keepUptoDateResponse.getLastName()+","));
                                Prefs.addPrevEmail(context,(keepUptoDateResponse.getEmail().isEmpty() ? " ," : keepUptoDateResponse.getEmail()+","));
                            }

                            // Called only after the Prefs updates above, so the listener sees the
                            // refreshed name, image and account lists.
                            onGetKeepUptoDateListener.OnGetKeepUptoDateComplete(keepUptoDateResponse,null);
                        }
                    }
                    catch (Exception e){
                        // Reports the message of whatever threw during parsing or the Prefs
                        // updates.
                        if(onGetKeepUptoDateListener !=null)
                            onGetKeepUptoDateListener.OnGetKeepUptoDateComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetKeepUptoDateListener!=null)
                            onGetKeepUptoDateListener.OnGetKeepUptoDateComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetKeepUptoDateListener!=null)
                            onGetKeepUptoDateListener.OnGetKeepUptoDateComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Posts the change-password request as UTF-8 and hands the parsed reply to the listener. This
     * method writes nothing to Prefs.
     */
    public void getChangePassword(Context context, ChangePasswordRequest changePasswordRequest, final OnGetChangePasswordListener onGetChangePasswordListener) {
        try {
            String requestString = Converter.getJSONStringFromObject(changePasswordRequest);
            StringEntity entity = new StringEntity(requestString,"UTF-8");

            HttpRequest.post(context, getChangePassword, entity, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        ChangePasswordResponse changePasswordResponse = (ChangePasswordResponse)Converter.getObjectFromJSON(ChangePasswordResponse.class, response.toString());
                        if(onGetChangePasswordListener!=null)
                            onGetChangePasswordListener.OnGetChangePasswordComplete(changePasswordResponse,null);
                    }
                    catch (Exception e){
                        if(onGetChangePasswordListener!=null)
                            onGetChangePasswordListener.OnGetChangePasswordComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetChangePasswordListener!=null)
                            onGetChangePasswordListener.OnGetChangePasswordComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetChangePasswordListener!=null)
                            onGetChangePasswordListener.OnGetChangePasswordComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Posts the forgot-password request and returns the parsed reply. No Prefs are touched.
     */
    public void getForgetPassword(Context context, ForgetPasswordRequest forgetPasswordRequest, final OnGetForgetPasswordListener onGetForgetPasswordListener) {
        try {
            String requestString = Converter.getJSONStringFromObject(forgetPasswordRequest);
            // Built without a charset argument, so the body uses StringEntity's default ISO-8859-1
            // encoding rather than the UTF-8 used by login and register.
            StringEntity entity = new StringEntity(requestString);

            HttpRequest.post(context, getForgetPassword, entity, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        ForgetPasswordResponse forgetPasswordResponse = (ForgetPasswordResponse)Converter.getObjectFromJSON(ForgetPasswordResponse.class, response.toString());
                        if(onGetForgetPasswordListener!=null)
                            onGetForgetPasswordListener.OnGetForgetPasswordComplete(forgetPasswordResponse,null);
                    }
                    catch (Exception e){
                        if(onGetForgetPasswordListener!=null)
                            onGetForgetPasswordListener.OnGetForgetPasswordComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetForgetPasswordListener!=null)
                            onGetForgetPasswordListener.OnGetForgetPasswordComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetForgetPasswordListener!=null)
                            onGetForgetPasswordListener.OnGetForgetPasswordComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Posts a new-account request. On a parseable reply it signs the new customer in locally: it
     * saves the email from the request as the username, along with the password and the customer
     * id from the reply, and then adds the account to the previous-accounts lists.
     */
    public void getRegister(final Context context, final RegisterRequest registerRequest, final OnGetRegisterListener onGetRegisterListener) {
        try {
            String requestString = Converter.getJSONStringFromObject(registerRequest);
            StringEntity entity = new StringEntity(requestString,"UTF-8");

            HttpRequest.post(context, getRegister, entity, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        RegisterResponse registerResponse = (RegisterResponse)Converter.getObjectFromJSON(RegisterResponse.class, response.toString());
                        // The request's email, not a separate username field, is what gets stored
                        // as the login username.
                        Prefs.setUsername(context,registerRequest.getEmail());
                        Prefs.setPassword(context,registerRequest.getPassword());
                        Prefs.setCustId(context,registerResponse.getCustId());

                        // The same previous-accounts bookkeeping as getKeepUptoDate, except that
                        // every value comes from the request and an account already listed is left
                        // untouched rather than renewed.
                        if(Prefs.getPrevUsernames(context)!=null)
                        {
                            String[] array = Prefs.getPrevUsernames(context).split(",");
                            boolean isExist = false;
                            for(String username : array)
                            {
                                // Compares against the username in the reply, while the entries
                                // appended below use the request's email.
                                if(username.equals(registerResponse.getUsername()))
                                    isExist = true;
                            }

                            if(!isExist)
                            {
                                // Names and email are appended as given, without the single-space
                                // placeholder that getKeepUptoDate uses for empty values.
                                Prefs.addPrevUsernames(context,registerRequest.getEmail()+",");
                                Prefs.addPrevPasswords(context,registerRequest.getPassword()+",");
                                Prefs.addPrevTimestamp(context,String.valueOf(System.currentTimeMillis())+",");
                                Prefs.addPrevFirstname(context,registerRequest.getFirstName()+",");
                                Prefs.addPrevLastname(context,registerRequest.getLastName()+",");
                                Prefs.addPrevEmail(context,registerRequest.getEmail()+",");
                            }
                        }
                        else
                        {
                            // No list stored yet: the same six appends as the branch above.
                            Prefs.addPrevUsernames(context,registerRequest.getEmail()+",");
                            Prefs.addPrevPasswords(context,registerRequest.getPassword()+",");
                            Prefs.addPrevTimestamp(context,String.valueOf(System.currentTimeMillis())+",");
                            Prefs.addPrevFirstname(context,registerRequest.getFirstName()+",");
                            Prefs.addPrevLastname(context,registerRequest.getLastName()+",");
                            Prefs.addPrevEmail(context,registerRequest.getEmail()+",");
                        }

                        // Reached only after the Prefs writes have finished. If any of them
                        // throws, the catch reports the exception message instead.
                        if(onGetRegisterListener!=null)
                            onGetRegisterListener.OnGetRegisterComplete(registerResponse,null);
                    }
                    catch (Exception e){
                        if(onGetRegisterListener!=null)
                            onGetRegisterListener.OnGetRegisterComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetRegisterListener!=null)
                            onGetRegisterListener.OnGetRegisterComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetRegisterListener!=null)
                            onGetRegisterListener.OnGetRegisterComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Posts profile changes and parses the reply into KeepUptoDateResponse. It then writes the new
     * first and last name to both the previous-accounts entry and the stored display name before
     * notifying.
     */
    public void getCustomerUpdate(final Context context, CustomerUpdateRequest customerUpdateRequest, final OnGetCustomerUpdateListener onGetCustomerUpdateListener) {
        try {
            String requestString = Converter.getJSONStringFromObject(customerUpdateRequest);
            StringEntity entity = new StringEntity(requestString,"UTF-8");

            HttpRequest.post(context, getCustomerUpdate, entity, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        KeepUptoDateResponse customerUpdateResponse = (KeepUptoDateResponse)Converter.getObjectFromJSON(KeepUptoDateResponse.class, response.toString());
                        // The entry is identified by the username saved in Prefs, with the reply's
                        // names as the new values and null as the email argument.
                        Util.renewPrevLogin(context,Prefs.getUsername(context),customerUpdateResponse.getFirstName(),customerUpdateResponse.getLastName(),null);
                        // Uses the same "First Last" format that getKeepUptoDate writes, so the
                        // stored name matches what that call would store from the same reply.
                        Prefs.setName(context,customerUpdateResponse.getFirstName()+" "+customerUpdateResponse.getLastName());
                        if(onGetCustomerUpdateListener!=null)
                            onGetCustomerUpdateListener.OnGetCustomerUpdateComplete(customerUpdateResponse,null);
                    }
                    catch (Exception e){
                        if(onGetCustomerUpdateListener!=null)
                            onGetCustomerUpdateListener.OnGetCustomerUpdateComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetCustomerUpdateListener!=null)
                            onGetCustomerUpdateListener.OnGetCustomerUpdateComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetCustomerUpdateListener!=null)
                            onGetCustomerUpdateListener.OnGetCustomerUpdateComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Posts the profile-picture request and returns the parsed reply. Unlike getKeepUptoDate, it
     * does not write the stored profile image.
     */
    public void getChangeProfilePic(Context context, ChangeProfilePicRequest changeProfilePicRequest, final OnGetChangeProfilePicListener onGetChangeProfilePicListener) {
        try {
            String requestString = Converter.getJSONStringFromObject(changeProfilePicRequest);
            // A default-charset body, as in getForgetPassword.
            StringEntity entity = new StringEntity(requestString);

            HttpRequest.post(context, getChangeProfilePic, entity, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        ChangeProfilePicResponse changeProfilePicResponse = (ChangeProfilePicResponse)Converter.getObjectFromJSON(ChangeProfilePicResponse.class, response.toString());
                        if(onGetChangeProfilePicListener!=null)
                            onGetChangeProfilePicListener.OnGetChangeProfileComplete(changeProfilePicResponse,null);
                    }
                    catch (Exception e){
                        if(onGetChangeProfilePicListener!=null)
                            onGetChangeProfilePicListener.OnGetChangeProfileComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetChangeProfilePicListener!=null)
                            onGetChangeProfilePicListener.OnGetChangeProfileComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetChangeProfilePicListener!=null)
                            onGetChangeProfilePicListener.OnGetChangeProfileComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Fetches the branch list with a GET. The reply must be a JSON array, which is converted
     * element by element into BranchResponse objects.
     */
    public void getBranch(Context context, final OnGetBranchListener onGetBranchListener) {
        try {
            HttpRequest.get(context, getBranch, new JsonHandler() {
                // Only the JSONArray success overload is overridden, so a JSON object reply on
                // success is left to the base handler and the listener is not called for it.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        // Converter receives the array serialised back to text, together with the
                        // element class to build.
                        List<BranchResponse> branchResponseList = Converter.getObjectListFromJSON(BranchResponse.class, response.toString());
                        if(onGetBranchListener!=null)
                            onGetBranchListener.OnGetBranchComplete(branchResponseList,null);
                    }
                    catch (Exception e){
                        if(onGetBranchListener!=null)
                            onGetBranchListener.OnGetBranchComplete(null,e.getMessage());
                    }
                }

                // Failure handling matches the POST methods: the message of the first error entry
                // if present, otherwise FAILED.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetBranchListener!=null)
                            onGetBranchListener.OnGetBranchComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetBranchListener!=null)
                            onGetBranchListener.OnGetBranchComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same shape as getBranch, for the room list: a GET, a JSON array reply and a list of
     * RoomResponse.
     */
    public void getRoom(Context context, final OnGetRoomListener onGetRoomListener) {
        try {
            HttpRequest.get(context, getRoom, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        List<RoomResponse> roomResponseList = Converter.getObjectListFromJSON(RoomResponse.class, response.toString());
                        if(onGetRoomListener!=null)
                            onGetRoomListener.OnGetRoomComplete(roomResponseList,null);
                    }
                    catch (Exception e){
                        if(onGetRoomListener!=null)
                            onGetRoomListener.OnGetRoomComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetRoomListener!=null)
                            onGetRoomListener.OnGetRoomComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetRoomListener!=null)
                            onGetRoomListener.OnGetRoomComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Lists the reservations of one customer as YourBookingResponse items, read from a JSON array
     * reply.
     */
    public void getYourBooking(Context context, String cusId, final OnGetYourBookingListener onGetYourBookingListener) {
        try {
            // The id is appended to the path unencoded: cusId 42 requests
            // reservation/reserved_customer/42.
            HttpRequest.get(context, getYourBooking+cusId, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        List<YourBookingResponse> yourBookingResponseList = Converter.getObjectListFromJSON(YourBookingResponse.class, response.toString());
                        if(onGetYourBookingListener!=null)
                            onGetYourBookingListener.OnGetYourBookingComplete(yourBookingResponseList,null);
                    }
                    catch (Exception e){
                        if(onGetYourBookingListener!=null)
                            onGetYourBookingListener.OnGetYourBookingComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetYourBookingListener!=null)
                            onGetYourBookingListener.OnGetYourBookingComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetYourBookingListener!=null)
                            onGetYourBookingListener.OnGetYourBookingComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Loads one reservation by its numeric id. The int is appended by string concatenation, so id
     * 7 gives reservation/show/7.
     */
    public void getReservationShow(Context context, int reservationId, final OnGetReservationShowListener onGetReservationShowListener) {
        try {
            HttpRequest.get(context, getReservationShow+reservationId, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        // The reply is a single JSON object, unlike the list endpoints above, and
                        // it is converted whole.
                        ReservationShowResponse reservationShowResponse = (ReservationShowResponse)Converter.getObjectFromJSON(ReservationShowResponse.class, response.toString());
                        if(onGetReservationShowListener!=null)
                            onGetReservationShowListener.OnGetReservationComplete(reservationShowResponse,null);
                    }
                    catch (Exception e){
                        if(onGetReservationShowListener!=null)
                            onGetReservationShowListener.OnGetReservationComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetReservationShowListener!=null)
                            onGetReservationShowListener.OnGetReservationComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetReservationShowListener!=null)
                            onGetReservationShowListener.OnGetReservationComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Fetches the job history list for one customer from a path built by String.format, expecting
     * a JSON array reply.
     */
    public void getHistory(Context context, String customerId, final OnGetHistoryListener onGetHistoryListener) {
        try {
            // customerId replaces %s, so "42" yields job/customer/42/history?option=v1. A null id
            // is formatted as the text null.
            HttpRequest.get(context, String.format(getHistory,customerId), new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        List<HistoryResponse> historyResponses = Converter.getObjectListFromJSON(HistoryResponse.class, response.toString());
                        if(onGetHistoryListener!=null)
                            onGetHistoryListener.OnGetHistoryComplete(historyResponses,null);
                    }
                    catch (Exception e){
                        if(onGetHistoryListener!=null)
                            onGetHistoryListener.OnGetHistoryComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetHistoryListener!=null)
                            onGetHistoryListener.OnGetHistoryComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetHistoryListener!=null)
                            onGetHistoryListener.OnGetHistoryComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Loads the tracking entries for one job. The reply is a JSON object, and only its tracking
     * array is converted; any other keys are ignored here.
     */
    public void getHistoryDetail(Context context, String subId, final OnGetHistoryDetailListener onGetHistoryDetailListener) {
        try {
            HttpRequest.get(context, getHistoryDetail+subId, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);

                    try
                    {
                        // A reply without a tracking array makes getJSONArray throw, and the
                        // listener gets that exception's message rather than FAILED.
                        List<TrackingResponse> trackingResponseList = Converter.getObjectListFromJSON(TrackingResponse.class, response.getJSONArray("tracking").toString());
                        if(onGetHistoryDetailListener!=null)
                            onGetHistoryDetailListener.OnGetHistoryDetailComplete(trackingResponseList,null);
                    }
                    catch (Exception e){
                        if(onGetHistoryDetailListener!=null)
                            onGetHistoryDetailListener.OnGetHistoryDetailComplete(null,e.getMessage());
                    }
                }

                // This override and the next three only call super and add no behaviour, so an
                // array reply or a JSON array error is handled by the base class alone.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }

                // Calling super keeps JsonHandler's forwarding, so a non-JSON error page still
                // reaches the JSONObject onFailure with a null body and yields FAILED.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }

                // A plain-text success body only reaches the base class, and the listener is not
                // notified for it.
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetHistoryDetailListener!=null)
                            onGetHistoryDetailListener.OnGetHistoryDetailComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetHistoryDetailListener!=null)
                            onGetHistoryDetailListener.OnGetHistoryDetailComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Fetches every revision of a job. The reply must be a JSON array, and each element becomes a
     * RevisionResponse.
     */
    public void getHistoryAllRevision(Context context, String subId, final OnGetHistoryAllRevisionListener onGetHistoryAllRevisionListener) {
        try {
            HttpRequest.get(context, getHistoryRevision+subId, new JsonHandler() {
                // An object reply is accepted without error but does not reach the listener. Only
                // the array overload below converts and reports.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        // The array is converted in one call, so one malformed element fails the
                        // whole list and the listener gets that exception's message.
                        List<RevisionResponse> revisionResponseList = Converter.getObjectListFromJSON(RevisionResponse.class, response.toString());
                        if(onGetHistoryAllRevisionListener!=null)
                            onGetHistoryAllRevisionListener.OnGetHistoryAllRevisionComplete(revisionResponseList,null);
                    }
                    catch (Exception e){
                        if(onGetHistoryAllRevisionListener!=null)
                            onGetHistoryAllRevisionListener.OnGetHistoryAllRevisionComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }

                // As in getHistoryDetail, calling super keeps JsonHandler's route for non-JSON
                // failures.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetHistoryAllRevisionListener!=null)
                            onGetHistoryAllRevisionListener.OnGetHistoryAllRevisionComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetHistoryAllRevisionListener!=null)
                            onGetHistoryAllRevisionListener.OnGetHistoryAllRevisionComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Loads one specific revision of a job through the tracking endpoint, selected with a version
     * query parameter.
     */
    public void getHistoryDetailRevise(Context context, String subId, String version, final OnGetHistoryDetailReviseListener onGetHistoryDetailReviseListener) {
        try {
            // subId "17" and version "3" give job/tracking/17?version=3. Neither value is
            // URL-encoded.
            HttpRequest.get(context, getHistoryDetail+subId+"?version="+version, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);

                    try
                    {
                        // The whole object becomes a ReviseResponse here, whereas getHistoryDetail
                        // reads only the tracking array from the same endpoint.
                        ReviseResponse reviseResponse = (ReviseResponse)Converter.getObjectFromJSON(ReviseResponse.class, response.toString());
                        if(onGetHistoryDetailReviseListener!=null)
                            onGetHistoryDetailReviseListener.OnGetHistoryDetailReviseComplete(reviseResponse,null);
                    }
                    catch (Exception e){
                        if(onGetHistoryDetailReviseListener!=null)
                            onGetHistoryDetailReviseListener.OnGetHistoryDetailReviseComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetHistoryDetailReviseListener!=null)
                            onGetHistoryDetailReviseListener.OnGetHistoryDetailReviseComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetHistoryDetailReviseListener!=null)
                            onGetHistoryDetailReviseListener.OnGetHistoryDetailReviseComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Posts a new reservation to the create endpoint. Its trailing slash is kept, with nothing
     * appended.
     */
    public void getReservationCreate(Context context, ReservationCreateRequest reservationCreateRequest, final OnGetReservationCreateListener onGetReservationCreateListener) {
        try {
            String requestString = Converter.getJSONStringFromObject(reservationCreateRequest);
            // A default-charset body, so the request text is encoded as ISO-8859-1 here rather
            // than UTF-8.
            StringEntity entity = new StringEntity(requestString);

            HttpRequest.post(context, getReservationCreate, entity, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        ReservationCreateResponse reservationCreateResponse = (ReservationCreateResponse)Converter.getObjectFromJSON(ReservationCreateResponse.class, response.toString());
                        if(onGetReservationCreateListener!=null)
                            onGetReservationCreateListener.OnGetReservationCreateComplete(reservationCreateResponse,null);
                    }
                    catch (Exception e){
                        if(onGetReservationCreateListener!=null)
                            onGetReservationCreateListener.OnGetReservationCreateComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetReservationCreateListener!=null)
                            onGetReservationCreateListener.OnGetReservationCreateComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetReservationCreateListener!=null)
                            onGetReservationCreateListener.OnGetReservationCreateComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Cancels a reservation. The id goes in the path and the body carries only the username saved
     * in Prefs, so a session set up by getLogin or getRegister is expected beforehand.
     */
    public void getReservationDelete(Context context, String reservationId, final OnGetReservationDeleteListener onGetReservationDeleteListener) {
        try {
            // ReservationDeleteRequest is built here rather than passed in, from whatever
            // Prefs.getUsername returns at call time.
            String requestString = Converter.getJSONStringFromObject(new ReservationDeleteRequest(Prefs.getUsername(context)));
            StringEntity entity = new StringEntity(requestString);

            // reservationId "55" posts to reservation/cancel/55.
            HttpRequest.post(context, getReservationDelete+reservationId, entity, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        ReservationDeleteResponse reservationDeleteResponse = (ReservationDeleteResponse)Converter.getObjectFromJSON(ReservationDeleteResponse.class, response.toString());
                        if(onGetReservationDeleteListener!=null)
                            onGetReservationDeleteListener.OnGetReservationDeleteComplete(reservationDeleteResponse,null);
                    }
                    catch (Exception e){
                        if(onGetReservationDeleteListener!=null)
                            onGetReservationDeleteListener.OnGetReservationDeleteComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetReservationDeleteListener!=null)
                            onGetReservationDeleteListener.OnGetReservationDeleteComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetReservationDeleteListener!=null)
                            onGetReservationDeleteListener.OnGetReservationDeleteComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * A GET of the position list, converted from a JSON array the same way as getBranch.
     */
    public void getPositionReservation(Context context, final OnGetPositionReservationListener onGetPositionReservationListener) {
        try {
            HttpRequest.get(context, getPositionReservation, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        List<PositionReservationResponse> positionReservationResponseList = Converter.getObjectListFromJSON(PositionReservationResponse.class, response.toString());
                        if(onGetPositionReservationListener!=null)
                            onGetPositionReservationListener.OnGetPositionReservationComplete(positionReservationResponseList,null);
                    }
                    catch (Exception e){
                        if(onGetPositionReservationListener!=null)
                            onGetPositionReservationListener.OnGetPositionReservationComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetPositionReservationListener!=null)
                            onGetPositionReservationListener.OnGetPositionReservationComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetPositionReservationListener!=null)
                            onGetPositionReservationListener.OnGetPositionReservationComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * A suggestion lookup without a staff type. The reply list is passed on with no extra context,
     * unlike getReservationSuggestion.
     */
    public void getCheckReservationSuggestion(Context context, String custId, String branchId, final OnGetCheckReservationSuggestionListener onGetCheckReservationSuggestionListener) {
        try {
            // custId 42 and branchId 3 give reservation/suggest?cust_id=42&branch_id=3. Values are
            // appended without URL encoding.
            HttpRequest.get(context, getReservationSuggestion+"cust_id="+custId+"&branch_id="+branchId, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        List<ReservationSuggestionResponse> reservationSuggestionResponseList = Converter.getObjectListFromJSON(ReservationSuggestionResponse.class, response.toString());
                        if(onGetCheckReservationSuggestionListener!=null)
                            onGetCheckReservationSuggestionListener.OnGetCheckReservationSuggestionComplete(reservationSuggestionResponseList,null);
                    }
                    catch (Exception e){
                        if(onGetCheckReservationSuggestionListener!=null)
                            onGetCheckReservationSuggestionListener.OnGetCheckReservationSuggestionComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetCheckReservationSuggestionListener!=null)
                            onGetCheckReservationSuggestionListener.OnGetCheckReservationSuggestionComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetCheckReservationSuggestionListener!=null)
                            onGetCheckReservationSuggestionListener.OnGetCheckReservationSuggestionComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * A suggestion lookup for one staff type. staffType and position are final so the handler can
     * hand them back with the result, letting a caller that issues several of these at once tell
     * which request each reply answers.
     */
    public void getReservationSuggestion(Context context, String custId, String branchId, final String staffType, final int position, final OnGetReservationSuggestionListener onGetReservationSuggestionListener) {
        try {
            // Adds staff_type after the two parameters that getCheckReservationSuggestion sends;
            // staff type A gives cust_id=42&branch_id=3&staff_type=A.
            HttpRequest.get(context, getReservationSuggestion+"cust_id="+custId+"&branch_id="+branchId+"&staff_type="+staffType, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        List<ReservationSuggestionResponse> reservationSuggestionResponseList = Converter.getObjectListFromJSON(ReservationSuggestionResponse.class, response.toString());
                        // On success, and on a conversion error, the original staffType and
                        // position are echoed back.
                        if(onGetReservationSuggestionListener!=null)
                            onGetReservationSuggestionListener.OnGetReservationSuggestionComplete(reservationSuggestionResponseList,staffType,position,null);
                    }
                    catch (Exception e){
                        if(onGetReservationSuggestionListener!=null)
                            onGetReservationSuggestionListener.OnGetReservationSuggestionComplete(null,staffType,position,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        // On a server failure the echo is replaced by null and 0, so such a
                        // failure cannot be matched to its request by those values, and position 0
                        // looks like a real first position.
                        if(onGetReservationSuggestionListener!=null)
                            onGetReservationSuggestionListener.OnGetReservationSuggestionComplete(null,null,0,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetReservationSuggestionListener!=null)
                            onGetReservationSuggestionListener.OnGetReservationSuggestionComplete(null,null,0, FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches the schedule for one branch, staff type and staff member on one date. date is final
     * so the handler can use it as the key into the reply.
     */
    public void getTime(Context context, String branchId, String staffType, String staffId, final String date, final OnGetTimeListener onGetTimeListener) {
        try {
            // The same date is sent as both activity_date_from and activity_date_to, which limits
            // the range to that single date. No parameter is URL-encoded.
            HttpRequest.get(context, getTime+"branch_id="+branchId+"&staff_type="+staffType+"&staff_id="+staffId+"&activity_date_from="+date+"&activity_date_to="+date, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);

                    // If the reply has no object under the exact date string that was sent,
                    // getJSONObject throws and the listener receives that exception's message.
                    try
                    {
                        // The schedule is keyed by the requested date
                        TimeResponse timeResponse = (TimeResponse)Converter.getObjectFromJSON(TimeResponse.class, response.getJSONObject(date).toString());
                        if(onGetTimeListener!=null)
                            onGetTimeListener.OnGetTimeComplete(timeResponse,null);
                    }
                    catch (Exception e){
                        if(onGetTimeListener!=null)
                            onGetTimeListener.OnGetTimeComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetTimeListener!=null)
                            onGetTimeListener.OnGetTimeComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetTimeListener!=null)
                            onGetTimeListener.OnGetTimeComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Uploads one image as a multipart POST and reports back with roomCount, position and
     * reserveDetailRequest. These three values are only carried through, so the caller can
     * continue its own flow with them. A null uploadImageRequest skips the upload entirely.
     */
    public void getUploadImage(Context context, UploadImageRequest uploadImageRequest, final int roomCount, final int position, final ReserveDetailRequest reserveDetailRequest, final OnGetUploadImageListener onGetUploadImageListener) {

        try {
            // With a request present, the image is read from the path in getFile(), scaled,
            // JPEG-compressed and sent together with two text fields.
            if(uploadImageRequest != null){
                MultipartEntity multipartEntity = new MultipartEntity();
                // Scale the picture down to the size of the profile placeholder drawable
                BitmapDrawable bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.picprofile);
                // The target size is taken from the picprofile drawable's bitmap. Android scales
                // drawable resources for screen density, so the pixel size can differ between
                // devices.
                int width,height;
                height = bd.getBitmap().getHeight();
                width = bd.getBitmap().getWidth();
                // BitmapFactory.decodeFile returns null when the file is missing or is not a
                // decodable image.
                Bitmap myBitmap = BitmapFactory.decodeFile(uploadImageRequest.getFile());
                // Util.resizeBitmap receives the decoded bitmap and the placeholder's width and
                // height, and its result replaces the decoded bitmap.
                myBitmap = Util.resizeBitmap(context, myBitmap, width, height);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Writes a quality-75 JPEG into memory. The whole encoded image is held as one
                // byte array before the upload starts.
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);

                byte[] data = bos.toByteArray();
                // The part's file name is the full local path from the request, not just its last
                // segment.
                ByteArrayBody bab = new ByteArrayBody(data, uploadImageRequest.getFile());
                // The part names file, asset_type and create_by are the multipart field names the
                // upload endpoint receives.
                multipartEntity.addPart("file", bab);
                // Both text parts take their values straight from the request model.
                StringBody assetType = new StringBody(uploadImageRequest.getAssetType());
                multipartEntity.addPart("asset_type", assetType);
                StringBody createBy = new StringBody(uploadImageRequest.getCreateBy());
                multipartEntity.addPart("create_by", createBy);

                HttpRequest.post(context, getUploadImage, multipartEntity, new JsonHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try
                        {
                            UploadImageResponse uploadImageResponse = (UploadImageResponse)Converter.getObjectFromJSON(UploadImageResponse.class, response.toString());
                            // Success echoes the three carried values so the caller can pick up
                            // where it left off.
                            if(onGetUploadImageListener!=null)
                                onGetUploadImageListener.OnGetUploadImageComplete(uploadImageResponse,roomCount,position,reserveDetailRequest,null);
                        }
                        catch (Exception e){
                            if(onGetUploadImageListener!=null)
                                onGetUploadImageListener.OnGetUploadImageComplete(null,roomCount,position,reserveDetailRequest,e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }

                    // Calling super keeps JsonHandler's forwarding, so a non-JSON error reaches
                    // the JSONObject onFailure below with a null body.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        try {
                            // Server failures report -1 for roomCount and position and null for
                            // the carried request, rather than the values passed in.
                            if(onGetUploadImageListener!=null)
                                onGetUploadImageListener.OnGetUploadImageComplete(null,-1,-1,null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                        }
                        catch (Exception e){
                            if(onGetUploadImageListener!=null)
                                onGetUploadImageListener.OnGetUploadImageComplete(null,-1,-1,null,FAILED);
                        }
                    }
                });
            }
            else{
                // No image to upload: the listener is called at once, inside this method, with a
                // null response, a null error and the carried values, so the caller's flow
                // continues without an upload.
                if(onGetUploadImageListener!=null)
                    onGetUploadImageListener.OnGetUploadImageComplete(null,roomCount,position,reserveDetailRequest,null);
            }
        }
        catch (Exception e){
            // Unlike the other methods, a setup failure here also notifies the listener, whether
            // it comes from reading the drawable, decoding, scaling, compressing or building the
            // multipart body. The listener gets FAILED and the same -1 values as a server failure.
            e.printStackTrace();
            if(onGetUploadImageListener!=null)
                onGetUploadImageListener.OnGetUploadImageComplete(null,-1,-1,null,FAILED);
        }
    }
    /**
     * Posts the notification registration through HttpRequest.post. getNotificationRegisterSync
     * below is identical except for the HttpRequest call it uses.
     */
    public void getNotificationRegister(Context context, NotificationRegisterRequest notificationRegisterRequest, final OnGetNotificationRegisterListener onGetNotificationRegisterListener) {
        try {
            String requestString = Converter.getJSONStringFromObject(notificationRegisterRequest);
            StringEntity entity = new StringEntity(requestString);

            HttpRequest.post(context, getNotifyRegister, entity, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        NotificationRegisterResponse notificationRegisterResponse = (NotificationRegisterResponse)Converter.getObjectFromJSON(NotificationRegisterResponse.class, response.toString());
                        if(onGetNotificationRegisterListener!=null)
                            onGetNotificationRegisterListener.OnGetNotificationRegisterComplete(notificationRegisterResponse,null);
                    }
                    catch (Exception e){
                        if(onGetNotificationRegisterListener!=null)
                            onGetNotificationRegisterListener.OnGetNotificationRegisterComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetNotificationRegisterListener!=null)
                            onGetNotificationRegisterListener.OnGetNotificationRegisterComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetNotificationRegisterListener!=null)
                            onGetNotificationRegisterListener.OnGetNotificationRegisterComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same body, handler and listener contract as getNotificationRegister; only the transport call
     * differs.
     */
    public void getNotificationRegisterSync(Context context, NotificationRegisterRequest notificationRegisterRequest, final OnGetNotificationRegisterListener onGetNotificationRegisterListener) {
        try {
            String requestString = Converter.getJSONStringFromObject(notificationRegisterRequest);
            StringEntity entity = new StringEntity(requestString);

            // HttpRequest.syncPost replaces post. The handler code is unchanged, so the listener
            // receives the same values either way.
            HttpRequest.syncPost(context, getNotifyRegister, entity, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        NotificationRegisterResponse notificationRegisterResponse = (NotificationRegisterResponse)Converter.getObjectFromJSON(NotificationRegisterResponse.class, response.toString());
                        if(onGetNotificationRegisterListener!=null)
                            onGetNotificationRegisterListener.OnGetNotificationRegisterComplete(notificationRegisterResponse,null);
                    }
                    catch (Exception e){
                        if(onGetNotificationRegisterListener!=null)
                            onGetNotificationRegisterListener.OnGetNotificationRegisterComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetNotificationRegisterListener!=null)
                            onGetNotificationRegisterListener.OnGetNotificationRegisterComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetNotificationRegisterListener!=null)
                            onGetNotificationRegisterListener.OnGetNotificationRegisterComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Loads all room galleries in one GET. The reply object maps each gallery name to a JSON array
     * of items. The method flattens the items into one list and builds a matching array of names,
     * with a fixed entry in front.
     */
    public void getGallery(Context context, final OnGetGalleryListener onGetGalleryListener) {
        try {
            HttpRequest.get(context, getGallery, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {

                        // Items from every gallery go into this single list, in key order, with no
                        // gallery name attached by this method.
                        List<GalleryResponse> galleryResponsesList = new ArrayList<>();

                        // Keys arrive in whatever order JSONObject.keys() yields them, and that
                        // order decides both the item order and the name order.
                        Iterator<String> galleryNames = response.keys();

                        List<String> galleryNameSpinner = new ArrayList<String>();
                        // A fixed first entry, so real gallery names start at index 1: with keys A
                        // and B the names become Style room, A, B.
                        galleryNameSpinner.add("Style room");
                        while(galleryNames.hasNext())
                        {
                            String galleryName = galleryNames.next();
                            // Each value must be an array. A key whose value is not an array makes
                            // getJSONArray throw, and the whole call then reports that exception's
                            // message with null results.
                            List<GalleryResponse> galleryList = Converter.getObjectListFromJSON(GalleryResponse.class, response.getJSONArray(galleryName).toString());
                            galleryResponsesList.addAll(galleryList);
                            // One name is added per key, even when that gallery's array is empty.
                            galleryNameSpinner.add(galleryName);
                        }
                        // For {"A":[x,y],"B":[z]} the list holds x, y, z and the array holds Style
                        // room, A, B, so an empty reply object still yields a one-name array.
                        String[] galleryListSpinner =
                                galleryNameSpinner.toArray(new String[galleryNameSpinner.size()]);

                        // The flattened list and the name array are delivered together, with a
                        // null error.
                        if (onGetGalleryListener != null)
                            onGetGalleryListener.OnGetGalleryComplete(galleryResponsesList, galleryListSpinner, null);
                    } catch (Exception e) {
                        if (onGetGalleryListener != null)
                            onGetGalleryListener.OnGetGalleryComplete(null, null, e.getMessage());
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetGalleryListener!=null)
                            onGetGalleryListener.OnGetGalleryComplete(null,null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetGalleryListener!=null)
                            onGetGalleryListener.OnGetGalleryComplete(null,null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Posts a comment on a job as a UTF-8 body and returns the parsed PostCommentResponse.
     */
    public void getPostComment(Context context, PostCommentRequest postCommentRequest, final OnPostCommentListener onPostCommentListener) {
        try {
            String requestString = Converter.getJSONStringFromObject(postCommentRequest);
            StringEntity entity = new StringEntity(requestString,"UTF-8");

            HttpRequest.post(context, getPostComment, entity, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        PostCommentResponse postCommentResponse = (PostCommentResponse)Converter.getObjectFromJSON(PostCommentResponse.class, response.toString());
                        if(onPostCommentListener!=null)
                            onPostCommentListener.OnPostCommentComplete(postCommentResponse,null);
                    }
                    catch (Exception e){
                        if(onPostCommentListener!=null)
                            onPostCommentListener.OnPostCommentComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onPostCommentListener!=null)
                            onPostCommentListener.OnPostCommentComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onPostCommentListener!=null)
                            onPostCommentListener.OnPostCommentComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Switches notifications on or off. The reply is never parsed: the listener receives the raw
     * response text on success and the raw error text on failure.
     */
    public void getOnOffNotification(Context context, OnOffNotificationRequest onOffNotificationRequest, final OnGetOnOffNotificationListener onGetOnOffNotificationListener) {
        try {
            String requestString = Converter.getJSONStringFromObject(onOffNotificationRequest);
            // A default-charset body, like the other posts built without "UTF-8".
            StringEntity entity = new StringEntity(requestString);

            // Uses TextHttpResponseHandler instead of JsonHandler because only the raw string is
            // needed. Neither callback calls super.
            HttpRequest.post(context, getOnOffNotification, entity, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    try
                    {
                        // The error body itself is passed as the message, so it may be empty or
                        // null when the server sent none.
                        if(onGetOnOffNotificationListener!=null)
                            onGetOnOffNotificationListener.OnGetOnOffNotificationComplete(null,responseString);
                    }
                    catch (Exception e){
                        if(onGetOnOffNotificationListener!=null)
                            onGetOnOffNotificationListener.OnGetOnOffNotificationComplete(null,FAILED);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try
                    {
                        // The raw success body is the first argument and the error is null. A
                        // caller that needs structure must parse the string itself.
                        if(onGetOnOffNotificationListener!=null)
                            onGetOnOffNotificationListener.OnGetOnOffNotificationComplete(responseString,null);
                    }
                    catch (Exception e){
                        if(onGetOnOffNotificationListener!=null)
                            onGetOnOffNotificationListener.OnGetOnOffNotificationComplete(null,e.getMessage());
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Posts a job rating as UTF-8 and returns the parsed RatingResponse.
     */
    public void getRating(Context context, RatingRequest ratingRequest, final OnGetRatingListener onGetRatingListener) {
        try {
            String requestString = Converter.getJSONStringFromObject(ratingRequest);
            StringEntity entity = new StringEntity(requestString,"UTF-8");

            HttpRequest.post(context, getRating, entity, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        RatingResponse ratingResponse = (RatingResponse)Converter.getObjectFromJSON(RatingResponse.class, response.toString());
                        if(onGetRatingListener!=null)
                            onGetRatingListener.OnGetRatingComplete(ratingResponse,null);
                    }
                    catch (Exception e){
                        if(onGetRatingListener!=null)
                            onGetRatingListener.OnGetRatingComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetRatingListener!=null)
                            onGetRatingListener.OnGetRatingComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetRatingListener!=null)
                            onGetRatingListener.OnGetRatingComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Confirms a job. It uses the plain JsonHttpResponseHandler, so JsonHandler's forwarding does
     * not apply and non-JSON failures are handled by the String onFailure override below.
     */
    public void getConfirm(Context context, ConfirmRequest confirmRequest, final OnGetConfirmListener onGetConfirmListener) {
        try {
            String requestString = Converter.getJSONStringFromObject(confirmRequest);
            // A default-charset body, encoded as ISO-8859-1.
            StringEntity entity = new StringEntity(requestString);

            HttpRequest.post(context, getConfirm, entity, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        ConfirmResponse confirmResponse = (ConfirmResponse)Converter.getObjectFromJSON(ConfirmResponse.class, response.toString());
                        if(onGetConfirmListener!=null)
                            onGetConfirmListener.OnGetConfirmComplete(confirmResponse,null);
                    }
                    catch (Exception e){
                        if(onGetConfirmListener!=null)
                            onGetConfirmListener.OnGetConfirmComplete(null,e.getMessage());
                    }
                }

                // Array replies and array error bodies go to the base class only, and the listener
                // is not called for them.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }

                // A non-JSON error body is handed over verbatim as the message, so the listener
                // may get an HTML page, plain text or null rather than FAILED.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    try {
                        if(onGetConfirmListener!=null)
                            onGetConfirmListener.OnGetConfirmComplete(null,responseString);
                    }
                    catch (Exception e){
                        if(onGetConfirmListener!=null)
                            onGetConfirmListener.OnGetConfirmComplete(null,FAILED);
                    }
                }

                // A plain-text success body is left to the base class, so the listener is not
                // called for it.
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                }

                // JSON error objects still get the usual first-message parsing, with FAILED as the
                // fallback.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetConfirmListener!=null)
                            onGetConfirmListener.OnGetConfirmComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetConfirmListener!=null)
                            onGetConfirmListener.OnGetConfirmComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Asks the server whether a customer exists, sending email, ID card number and telephone. All
     * three parameters are always present in the query, with an empty value when the argument is
     * null or empty.
     */
    public void getCheckUser(Context context, String email, String idcard, String phone, final OnGetCheckUserListener onGetCheckUserListener) {
        try {
            // The question mark is added here because the field holds only the path.
            String request = getCheckUser+"?";
            request+="email=";
            if(email!=null && !email.isEmpty())
                request+=URLEncoder.encode(email,"UTF-8");
            request+="&idcard=";
            // The ID card and phone are appended as given, without encoding.
            if(idcard!=null && !idcard.isEmpty())
                request+=idcard;
            request+="&telephone=";
            if(phone!=null && !phone.isEmpty())
                request+=phone;

            HttpRequest.get(context, request, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        // A JSON object reply is converted to CheckUserResponse and delivered as a
                        // success.
                        CheckUserResponse checkUserResponse = (CheckUserResponse)Converter.getObjectFromJSON(CheckUserResponse.class, response.toString());
                        if(onGetCheckUserListener!=null)
                            onGetCheckUserListener.OnGetCheckUserComplete(checkUserResponse,null);
                    }
                    catch (Exception e){
                        if(onGetCheckUserListener!=null)
                            onGetCheckUserListener.OnGetCheckUserComplete(null,e.getMessage());
                    }
                }

                // A JSON array reply is treated as no match: the listener gets a null result and
                // the fixed text User not exist as its error.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    if(onGetCheckUserListener!=null)
                        onGetCheckUserListener.OnGetCheckUserComplete(null,"User not exist");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetCheckUserListener!=null)
                            onGetCheckUserListener.OnGetCheckUserComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetCheckUserListener!=null)
                            onGetCheckUserListener.OnGetCheckUserComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            // URLEncoder.encode declares UnsupportedEncodingException. That exception, like any
            // other setup error, is only printed here.
            e.printStackTrace();
        }
    }
    /**
     * A GET handshake with no parameters. A JSON object reply is converted to HandShakeResponse.
     */
    public void getHandShake(Context context, final OnGetHandShakeListener onGetHandShakeListener) {
        try {
            HttpRequest.get(context, getHandShake, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        HandShakeResponse handShakeResponse = (HandShakeResponse)Converter.getObjectFromJSON(HandShakeResponse.class, response.toString());
                        if(onGetHandShakeListener!=null)
                            onGetHandShakeListener.OnGetHandShakeComplete(handShakeResponse,null);
                    }
                    catch (Exception e){
                        if(onGetHandShakeListener!=null)
                            onGetHandShakeListener.OnGetHandShakeComplete(null,e.getMessage());
                    }
                }

                // An array reply counts as a failed handshake and is reported with the fixed text
                // handshake error.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                    if(onGetHandShakeListener!=null)
                        onGetHandShakeListener.OnGetHandShakeComplete(null,"handshake error");
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetHandShakeListener!=null)
                            onGetHandShakeListener.OnGetHandShakeComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetHandShakeListener!=null)
                            onGetHandShakeListener.OnGetHandShakeComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Posts the sign-out request and reports the parsed reply. This method leaves Prefs untouched.
     */
    public void getSignOut(Context context, SignOutRequest signOutRequest, final OnGetSignOutListener onGetSignOutListener) {
        try {
            String requestString = Converter.getJSONStringFromObject(signOutRequest);
            StringEntity entity = new StringEntity(requestString);

            // A plain JsonHttpResponseHandler, as in getConfirm, so non-JSON failures take the
            // String onFailure path below instead of JsonHandler's.
            HttpRequest.post(context, getSignOut, entity, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        SignOutResponse signOutResponse = (SignOutResponse)Converter.getObjectFromJSON(SignOutResponse.class, response.toString());
                        if(onGetSignOutListener!=null)
                            onGetSignOutListener.OnGetSignOutComplete(signOutResponse,null);
                    }
                    catch (Exception e){
                        if(onGetSignOutListener!=null)
                            onGetSignOutListener.OnGetSignOutComplete(null,e.getMessage());
                    }
                }

                // The raw error text becomes the listener's message. It may be null if the failure
                // carried no body.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    try {
                        if(onGetSignOutListener!=null)
                            onGetSignOutListener.OnGetSignOutComplete(null,responseString);
                    }
                    catch (Exception e){
                        if(onGetSignOutListener!=null)
                            onGetSignOutListener.OnGetSignOutComplete(null,FAILED);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetSignOutListener!=null)
                            onGetSignOutListener.OnGetSignOutComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetSignOutListener!=null)
                            onGetSignOutListener.OnGetSignOutComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Reads a job quotation and its messages by posting the request model to an endpoint whose
     * query fixes message, latest and order_by=asc.
     */
    public void getQuotationWithMessage(Context context, QuotationWithMessageRequest quotationWithMessageRequest, final OnGetQuotationWithMessageListener onGetQuotationWithMessageListener) {
        try {
            String requestString = Converter.getJSONStringFromObject(quotationWithMessageRequest);
            // A default-charset body, encoded as ISO-8859-1.
            StringEntity entity = new StringEntity(requestString);

            HttpRequest.post(context, getQuotationWithMessage, entity, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        QuotationWithMessageResponse quotationWithMessageResponse = (QuotationWithMessageResponse)Converter.getObjectFromJSON(QuotationWithMessageResponse.class, response.toString());
                        if(onGetQuotationWithMessageListener!=null)
                            onGetQuotationWithMessageListener.OnGetQuotationWithMessageComplete(quotationWithMessageResponse,null);
                    }
                    catch (Exception e){
                        if(onGetQuotationWithMessageListener!=null)
                            onGetQuotationWithMessageListener.OnGetQuotationWithMessageComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetQuotationWithMessageListener!=null)
                            onGetQuotationWithMessageListener.OnGetQuotationWithMessageComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetQuotationWithMessageListener!=null)
                            onGetQuotationWithMessageListener.OnGetQuotationWithMessageComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Closes a job. Besides a JSON object reply, a plain-text success also counts as closed,
     * because that overload reports a new CloseJobResponse.
     */
    public void getCloseJob(Context context, CloseJobRequest closeJobRequest, final OnGetCloseJobListener onGetCloseJobListener) {
        try {
            String requestString = Converter.getJSONStringFromObject(closeJobRequest);
            StringEntity entity = new StringEntity(requestString);

            // A plain JsonHttpResponseHandler, so the String overloads below receive non-JSON
            // bodies directly.
            HttpRequest.post(context, getCloseJob, entity, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        CloseJobResponse closeJobResponse = (CloseJobResponse)Converter.getObjectFromJSON(CloseJobResponse.class, response.toString());
                        if(onGetCloseJobListener!=null)
                            onGetCloseJobListener.OnGetCloseJobComplete(closeJobResponse,null);
                    }
                    catch (Exception e){
                        if(onGetCloseJobListener!=null)
                            onGetCloseJobListener.OnGetCloseJobComplete(null,e.getMessage());
                    }
                }

                // Array success bodies and array error bodies go to the base class only.
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    super.onSuccess(statusCode, headers, response);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                }

                // Non-JSON failures pass the raw body through as the message, as in getConfirm and
                // getSignOut.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    try {
                        if(onGetCloseJobListener!=null)
                            onGetCloseJobListener.OnGetCloseJobComplete(null,responseString);
                    }
                    catch (Exception e){
                        if(onGetCloseJobListener!=null)
                            onGetCloseJobListener.OnGetCloseJobComplete(null,FAILED);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    try
                    {
                        // Built with the no-argument constructor, so its fields hold whatever
                        // defaults CloseJobResponse gives them. The body text itself is discarded.
                        CloseJobResponse closeJobResponse = new CloseJobResponse();
                        if(onGetCloseJobListener!=null)
                            onGetCloseJobListener.OnGetCloseJobComplete(closeJobResponse,null);
                    }
                    catch (Exception e){
                        if(onGetCloseJobListener!=null)
                            onGetCloseJobListener.OnGetCloseJobComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetCloseJobListener!=null)
                            onGetCloseJobListener.OnGetCloseJobComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetCloseJobListener!=null)
                            onGetCloseJobListener.OnGetCloseJobComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Adds a message to a job quotation, encoded as UTF-8, and returns the parsed
     * SendMessageResponse.
     */
    public void getSendMessage(Context context, SendMessageRequest sendMessageRequest, final OnGetSendMessageListener onGetSendMessageListener) {
        try {
            String requestString = Converter.getJSONStringFromObject(sendMessageRequest);
            StringEntity entity = new StringEntity(requestString,"UTF-8");

            HttpRequest.post(context, getSendMessage, entity, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        SendMessageResponse sendMessageResponse = (SendMessageResponse)Converter.getObjectFromJSON(SendMessageResponse.class, response.toString());
                        if(onGetSendMessageListener!=null)
                            onGetSendMessageListener.OnGetSendMessageComplete(sendMessageResponse,null);
                    }
                    catch (Exception e){
                        if(onGetSendMessageListener!=null)
                            onGetSendMessageListener.OnGetSendMessageComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetSendMessageListener!=null)
                            onGetSendMessageListener.OnGetSendMessageComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetSendMessageListener!=null)
                            onGetSendMessageListener.OnGetSendMessageComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Requests a quotation for a job by GET. The job id is appended to the path, so 9 gives
     * job/requestQO/9.
     */
    public void getRequestQuotation(Context context, String jobId, final OnGetRequestQuotationListener onGetRequestQuotationListener) {
        try {
            HttpRequest.get(context, getRequestQuotation+jobId, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        RequestQuotationResponse requestQuotationResponse = (RequestQuotationResponse)Converter.getObjectFromJSON(RequestQuotationResponse.class, response.toString());
                        if(onGetRequestQuotationListener!=null)
                            onGetRequestQuotationListener.OnGetRequestQuotationComplete(requestQuotationResponse,null);
                    }
                    catch (Exception e){
                        if(onGetRequestQuotationListener!=null)
                            onGetRequestQuotationListener.OnGetRequestQuotationComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetRequestQuotationListener!=null)
                            onGetRequestQuotationListener.OnGetRequestQuotationComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetRequestQuotationListener!=null)
                            onGetRequestQuotationListener.OnGetRequestQuotationComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Fetches the unread-notification data for one customer. The id becomes the cust_id query
     * value and is appended unencoded.
     */
    public void getUnReadNotification(Context context, String custId, final OnGetUnReadNotificationListener onGetUnReadNotificationListener) {
        try {
            HttpRequest.get(context, getUnReadNotification+custId, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        UnReadNotificationResponse unReadNotificationResponse = (UnReadNotificationResponse)Converter.getObjectFromJSON(UnReadNotificationResponse.class, response.toString());
                        if(onGetUnReadNotificationListener!=null)
                            onGetUnReadNotificationListener.OnGetUnReadNotificationComplete(unReadNotificationResponse,null);
                    }
                    catch (Exception e){
                        if(onGetUnReadNotificationListener!=null)
                            onGetUnReadNotificationListener.OnGetUnReadNotificationComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetUnReadNotificationListener!=null)
                            onGetUnReadNotificationListener.OnGetUnReadNotificationComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetUnReadNotificationListener!=null)
                            onGetUnReadNotificationListener.OnGetUnReadNotificationComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Posts the last-seen request as UTF-8 to the customerlastseen endpoint and returns the parsed
     * LastSeenResponse.
     */
    public void getLastSeen(Context context, LastSeenRequest lastSeenRequest, final OnGetLastSeenListener onGetLastSeenListener) {
        try {
            String requestString = Converter.getJSONStringFromObject(lastSeenRequest);
            StringEntity entity = new StringEntity(requestString,"UTF-8");

            HttpRequest.post(context, getLastReadNotification, entity, new JsonHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try
                    {
                        LastSeenResponse lastSeenResponse = (LastSeenResponse)Converter.getObjectFromJSON(LastSeenResponse.class, response.toString());
                        if(onGetLastSeenListener!=null)
                            onGetLastSeenListener.OnGetLastSeenComplete(lastSeenResponse,null);
                    }
                    catch (Exception e){
                        if(onGetLastSeenListener!=null)
                            onGetLastSeenListener.OnGetLastSeenComplete(null,e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    try {
                        if(onGetLastSeenListener!=null)
                            onGetLastSeenListener.OnGetLastSeenComplete(null,errorResponse.getJSONArray("error").getJSONObject(0).getString("message"));
                    }
                    catch (Exception e){
                        if(onGetLastSeenListener!=null)
                            onGetLastSeenListener.OnGetLastSeenComplete(null,FAILED);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Each listener below follows one pattern: the first argument is the parsed result and the
     * last is an error message. On success the message is null, and on a failure the result is
     * null. The message may itself be null when it came from an exception without one.
     */
    public static interface OnGetLastSeenListener{
        void OnGetLastSeenComplete(LastSeenResponse lastSeenResponse, String errorMessage);
    }
    public static interface OnGetUnReadNotificationListener{
        void OnGetUnReadNotificationComplete(UnReadNotificationResponse unReadNotificationResponse, String errorMessage);
    }
    public static interface OnGetRequestQuotationListener{
        void OnGetRequestQuotationComplete(RequestQuotationResponse requestQuotationResponse, String errorMessage);
    }
    public static interface OnGetSendMessageListener{
        void OnGetSendMessageComplete(SendMessageResponse sendMessageResponse, String errorMessage);
    }
    public static interface OnGetCloseJobListener{
        void OnGetCloseJobComplete(CloseJobResponse closeJobResponse, String errorMessage);
    }
    public static interface OnGetSignOutListener{
        void OnGetSignOutComplete(SignOutResponse signOutResponse, String errorMessage);
    }
    public static interface OnGetQuotationWithMessageListener{
        void OnGetQuotationWithMessageComplete(QuotationWithMessageResponse quotationWithMessageResponse, String errorMessage);
    }
    public static interface OnGetHandShakeListener{
        void OnGetHandShakeComplete(HandShakeResponse handShakeResponse, String errorMessage);
    }
    public static interface OnGetCheckUserListener{
        void OnGetCheckUserComplete(CheckUserResponse checkUserResponse, String errorMessage);
    }
    public static interface OnGetConfirmListener{
        void OnGetConfirmComplete(ConfirmResponse confirmResponse, String errorMessage);
    }
    public static interface OnGetRatingListener{
        void OnGetRatingComplete(RatingResponse ratingResponse, String errorMessage);
    }
    /**
     * Receives the raw reply text rather than a model, because getOnOffNotification never parses
     * the body.
     */
    public static interface OnGetOnOffNotificationListener{
        void OnGetOnOffNotificationComplete(String responseString, String errorMessage);
    }
    public static interface OnPostCommentListener{
        void OnPostCommentComplete(PostCommentResponse postCommentResponse, String errorMessage);
    }
    /**
     * galleryNames has one more entry than there are galleries: index 0 is always Style room, and
     * index i names the (i-1)th key of the reply.
     */
    public static interface OnGetGalleryListener{
        void OnGetGalleryComplete(List<GalleryResponse> galleryResponses, String[] galleryNames, String errorMessage);
    }
    public static interface OnGetNotificationRegisterListener{
        void OnGetNotificationRegisterComplete(NotificationRegisterResponse notificationRegisterResponse, String errorMessage);
    }
    /**
     * roomCount, position and reserveDetailRequest are the caller's own values echoed back, except
     * on a server or setup failure, where they come back as -1, -1 and null.
     */
    public static interface OnGetUploadImageListener {
        void OnGetUploadImageComplete(UploadImageResponse uploadImageResponse, int roomCount, int position, ReserveDetailRequest reserveDetailRequest, String errorMessage);
    }
    public static interface OnGetPositionReservationListener {
        void OnGetPositionReservationComplete(List<PositionReservationResponse> positionReservationResponseList, String errorMessage);
    }
    public static interface OnGetReservationCreateListener {
        void OnGetReservationCreateComplete(ReservationCreateResponse reservationCreateResponse, String errorMessage);
    }
    public static interface OnGetHistoryDetailReviseListener{
        void OnGetHistoryDetailReviseComplete(ReviseResponse reviseResponse, String errorMessage);
    }
    public static interface OnGetHistoryAllRevisionListener{
        void OnGetHistoryAllRevisionComplete(List<RevisionResponse> revisionResponseList, String errorMessage);
    }
    /**
     * Carries only the tracking array of the reply, not the rest of the object.
     */
    public static interface OnGetHistoryDetailListener {
        void OnGetHistoryDetailComplete(List<TrackingResponse> trackingResponseList, String errorMessage);
    }
    public static interface OnGetHistoryListener {
        void OnGetHistoryComplete(List<HistoryResponse> historyResponses, String errorMessage);
    }
    /**
     * TimeResponse is the object stored under the requested date, not the whole reply.
     */
    public static interface OnGetTimeListener {
        void OnGetTimeComplete(TimeResponse timeResponse, String errorMessage);
    }
    public static interface OnGetCheckReservationSuggestionListener {
        void OnGetCheckReservationSuggestionComplete(List<ReservationSuggestionResponse> reservationSuggestionResponseList, String errorMessage);
    }
    /**
     * staffType and position echo the request on success and on conversion errors, and are null
     * and 0 on server failures.
     */
    public static interface OnGetReservationSuggestionListener {
        void OnGetReservationSuggestionComplete(List<ReservationSuggestionResponse> reservationSuggestionResponseList, String staffType, int position, String errorMessage);
    }
    public static interface OnGetReservationDeleteListener {
        void OnGetReservationDeleteComplete(ReservationDeleteResponse reservationDeleteResponse, String errorMessage);
    }
    /**
     * OnGetReservationComplete is the callback of getReservationShow.
     */
    public interface OnGetReservationShowListener {
        void OnGetReservationComplete(ReservationShowResponse reservationShowResponse, String errorMessage);
    }
    public interface OnGetYourBookingListener {
        void OnGetYourBookingComplete(List<YourBookingResponse> yourBookingResponseList, String errorMessage);
    }
    public interface OnGetRoomListener {
        void OnGetRoomComplete(List<RoomResponse> roomResponseList, String errorMessage);
    }
    public interface OnGetBranchListener {
        void OnGetBranchComplete(List<BranchResponse> branchResponseList, String errorMessage);
    }
    /**
     * OnGetChangeProfileComplete is the callback of getChangeProfilePic.
     */
    public interface OnGetChangeProfilePicListener {
        void OnGetChangeProfileComplete(ChangeProfilePicResponse changeProfilePicResponse, String errorMessage);
    }
    /**
     * Reuses KeepUptoDateResponse because getCustomerUpdate parses its reply into that model.
     */
    public interface OnGetCustomerUpdateListener {
        void OnGetCustomerUpdateComplete(KeepUptoDateResponse customerUpdateResponse, String errorMessage);
    }
    public interface OnGetRegisterListener {
        void OnGetRegisterComplete(RegisterResponse registerResponse, String errorMessage);
    }
    public interface OnGetChangePasswordListener {
        void OnGetChangePasswordComplete(ChangePasswordResponse changePasswordResponse, String errorMessage);
    }
    public interface OnGetForgetPasswordListener {
        void OnGetForgetPasswordComplete(ForgetPasswordResponse forgetPasswordResponse, String errorMessage);
    }
    /**
     * On success this is called after the display name, profile image and previous-accounts lists
     * have been updated.
     */
    public interface OnGetKeepUptoDateListener {
        void OnGetKeepUptoDateComplete(KeepUptoDateResponse keepUptoDateResponse, String errorMessage);
    }
    /**
     * On success this is called after getLogin has stored the credentials and customer id.
     */
    public interface OnGetLoginListener {
        void OnGetLoginComplete(LoginResponse loginResponse, String errorMessage);
    }

    /**
     * A reply that isn't JSON (an HTML error page, plain text or no body) fails the way a JSON
     * error without a message does, so the call's listener gets FAILED. Confirm, sign out and close
     * job read such replies themselves and keep JsonHttpResponseHandler.
     */
    private static class JsonHandler extends JsonHttpResponseHandler {
        /**
         * Example: a 500 reply carrying an HTML page comes here and is forwarded with a null body.
         * getJSONArray on that null throws in the JSONObject onFailure, and its catch reports
         * FAILED. A subclass whose own String override calls super keeps this forwarding.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            // The null is cast to JSONObject to select that onFailure overload among those taking
            // a Throwable and a JSON body. super runs first, so the base class still receives the
            // raw text.
            onFailure(statusCode, headers, throwable, (JSONObject) null);
        }
    }
}
