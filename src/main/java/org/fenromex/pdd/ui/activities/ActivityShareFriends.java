/*
 * Shows the invite-friends reward screen: a list of invited friends, three faces for the reward
 * count kept under "rewards_count_new" in default preferences, a share button and a
 * buy-full-version button. onCreate builds the views, then fills the faces and the friends text.
 * Share opens ShareHelper's dialog, and picked contacts come back through onActivityResult.
 * Request codes 1 and 2 load the contact and send an invite, remembering the name in
 * pendingFriend. Codes 3 and 4 then store that name as invited in FriendsDatabase and redraw the
 * list. Once access checking finds the full version, the screen posts FullVersionPurchasedEvent
 * and closes.
 */
package org.fenromex.pdd.ui.activities;

import android.animation.AnimatorInflater;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.res.ResourcesCompat;
import org.greenrobot.eventbus.EventBus;
import app.core.DeviceUtils;
import app.core.FriendsDatabase;
import app.core.FullVersionPurchasedEvent;
import app.core.PurchaseSource;
import app.core.PurchaseUtils;
import app.core.ShareHelper;
import app.core.SpanUtils;
import app.core.StringUtils;

import org.fenromex.pdd.data.ShareProgramItem;
import org.fenromex.pdd.lite.R;

public class ActivityShareFriends  extends PurchaseActivityCommon implements android.view.View.OnClickListener {

    private Context context;
    private SharedPreferences prefs;
    private ImageView firstSmile;
    private ImageView secondSmile;
    private ImageView thirdSmile;
    private TextView listContacts;
    private Button buyButton;

    /**
     * Reset to null, together with pendingFriend, each time the share button is pressed, before
     * the share dialog opens; it is passed to ShareHelper.sendInvite.
     */
    public ShareProgramItem shareProgram=null;
    /**
     * Name of the contact last sent an invite, set just before sendInvite so that the later result
     * with code 3 or 4 knows whom to mark as invited.
     */
    private String pendingFriend="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsActivity.logShareFriendsOpened();

        context = this.getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        setContentView(R.layout.activity_share_friends);

        // On tablets the main layout is stretched to fill its parent with weight 1 and its content
        // is centered.
        if(DeviceUtils.isTablet(getApplicationContext())) {
            LinearLayout shareMainLayout = (LinearLayout) findViewById(R.id.shareMainLayout);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)shareMainLayout.getLayoutParams();

            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.weight = 1.0f;

            shareMainLayout.setGravity(Gravity.CENTER);
        }

        firstSmile =(ImageView)findViewById(R.id.ivFirstSmile);
        secondSmile=(ImageView)findViewById(R.id.ivSecondSmile);
        thirdSmile=(ImageView)findViewById(R.id.ivThirdSmile);

        listContacts=(TextView)findViewById(R.id.tvListContacts);


        Button buttonShare=(Button)findViewById(R.id.btnShareFriends);
        buttonShare.setOnClickListener(this);

        buyButton=(Button)findViewById(R.id.btnBuy);
        buyButton.setOnClickListener(this);

        findViewById(R.id.layoutCloseForm).setOnClickListener(this);


        // Elevation and the pressed-state animator need API 21; any failure while applying them is
        // ignored and the buttons keep their default look.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            try {
                buttonShare.setTranslationZ(4);
                buyButton.setTranslationZ(4);
                buttonShare.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.drawable.list_animator));
                buyButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.drawable.list_animator));
            }catch (Exception ignored){}
        }


        updateSmiles();
        refreshFriendsList();

    }

    /**
     * With 7 invited names a..g, start is max(0, 7-5) = 2 and suffix is true; the loop walks from
     * the newest name back: "g, f, e, d, c и другие". With 3 names a..c, start is 0 and there is
     * no suffix: "c, b и a". Every listed name is also collected so SpanUtils can highlight it,
     * and the install status sentence is appended.
     */
    public  void  refreshFriendsList(){
        FriendsDatabase dbHelper = FriendsDatabase.getInstance(context);
        List<String> list = dbHelper.getInvitedFriends();
        int cnt=list.size();

        if(cnt>0){
            String  listToShare;
            List<String> addedRecipients = new ArrayList<>();
            if(cnt==1) {
                listToShare= getString(R.string.ActivityShareInviteOne, list.get(0));
                addedRecipients.add((list.get(0)));
            }else{

                boolean suffix = false;
                // only the last five friends are listed, the rest are summarized
                int start = Math.max(0, list.size() - 4 - 1);
                if(start!=0){
                    suffix=true;
                }

                StringBuffer sb = new StringBuffer("");
                // Newest entries come last in the list, so iterating backwards shows the most
                // recent friends first; the element at start is written last with no separator.
                for (int i=list.size()-1;i >= start; i--) {
                    if(i==start) {
                        sb.append(list.get(i));
                    }else if(i==start+1){
                        // When more names follow in the summary, the second-to-last shown name
                        // keeps a comma; otherwise it is joined to the last one with " и ".
                        if (suffix){
                            sb.append(list.get(i)+ ", ");
                        }else {
                            sb.append(list.get(i) + " и ");
                        }
                    }else{
                        sb.append(list.get(i)+ ", ");
                    }
                    addedRecipients.add(list.get(i));
                }

                if (suffix)
                    sb.append(" и другие");

                String pluralFriends=cnt+" "+ StringUtils.getPlural(cnt,getResources().getStringArray(R.array.FriendsPluralShare));
                listToShare=getString(R.string.ActivityShareInviteMany,   pluralFriends+": "+sb.toString());  // переводимо фразу
            }

            listContacts.setVisibility(View.VISIBLE);
            listToShare+=" "+getInstallStatusText();

            CharSequence text = SpanUtils.highlightNames(context, listToShare, addedRecipients, false);
            listContacts.setText(text);
        }
        else{
            // With no invited friends, the text is shown only if at least one install reward has
            // been counted.
            int promoBonus = prefs.getInt("rewards_count_new", 0);
            if(promoBonus==0){
                listContacts.setVisibility(View.GONE);
            }else {
                listContacts.setVisibility(View.VISIBLE);
                listContacts.setText(getInstallStatusText());
            }
        }
    }

    /**
     * Picks a sentence from the reward count: one fixed text for 1, a plural form built by
     * StringUtils.getPlural for 2 or more, and a "no active friends" text for 0 or less.
     */
    public  String  getInstallStatusText(){

        String  listToShare;
        int promoBonus = prefs.getInt("rewards_count_new", 0);

        if(promoBonus>0) {
            if (promoBonus == 1)
                listToShare = getString(R.string.ActivityShareInstallOne);
            else {
                String pluralFriends = promoBonus + " " + StringUtils.getPlural(promoBonus, getResources().getStringArray(R.array.FriendsPluralShare));
                listToShare = getString(R.string.ActivityShareInstallMany,pluralFriends);  // переводимо фразу
            }
        }
        else {
            listToShare = getString(R.string.ActivityShareFriendsNotActiveFriends);
        }



        return  listToShare;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 and 2 are contact-picker results. Codes 3 and 4 mark pendingFriend as invited
        // whatever the resultCode is, then rebuild the text.
        switch (requestCode) {
            case 1:
            case 2:
            handleContactPicked(resultCode, data,requestCode);
            break;

            case 3:
            case 4:
            FriendsDatabase dbHelper = FriendsDatabase.getInstance(context);
            dbHelper.setInvited(pendingFriend, true);
            refreshFriendsList();
            break;
        }
    }

    /**
     * Only RESULT_OK is handled; a cancelled picker does nothing. Loading is posted to a Handler
     * on the current thread's looper, so it runs after onActivityResult returns. Code 1 goes to
     * loadContactForInvite, any other code to loadContactForShare.
     */
    private void handleContactPicked(int resultCode, Intent data, final int requestCode) {

        if (resultCode == Activity.RESULT_OK) {

            final Uri data1 = data.getData();
             final Runnable runnable = new Runnable() {
                 public void run() {
                     if (requestCode==1) {
                         loadContactForInvite(data1);
                     }else {
                         loadContactForShare(data1);
                     }
                 }
                 };
                 Handler handler = new Handler();
                 handler.post(runnable);

            }
    }

    private void loadContactForInvite(Uri contactURI){
        Cursor c = null;
        try {
            String name= "";
            String hasPhoneNumber="";
            // Reads the phone number and display name columns from the picked contact URI.
            String[] projection=new String[]{ ContactsContract.CommonDataKinds.Phone.NUMBER,""};
            projection[1]=ContactsContract.Contacts.DISPLAY_NAME;

            c = getContentResolver().query(contactURI, projection, null, null, null);
            if (c != null) {
                // Any exception is caught below and shown as a toast, such as an empty cursor
                // after moveToFirst or an absent column. The cursor is closed in finally on every
                // path.
                c.moveToFirst();
                hasPhoneNumber = c.getString(c.getColumnIndex(projection[0]));
                name = c.getString(c.getColumnIndex(projection[1]));

                // Falls back to the number when the contact has no display name, so the invite and
                // the stored friend always carry some label.
                if(StringUtils.isEmpty(name)) name=hasPhoneNumber;
                pendingFriend = name;
                ShareHelper.sendInvite(this,shareProgram,name,hasPhoneNumber);
            }
        }catch(Exception e){
            showContactError();

        }finally {
            if(c!=null)
                c.close();
        }
    }

    private void loadContactForShare(Uri contactURI){
        Cursor c = null;
        try {
            String name= "";
            String hasPhoneNumber="";
            String[] projection=new String[]{ ContactsContract.CommonDataKinds.Phone.NUMBER,""};
            projection[1]=ContactsContract.Contacts.DISPLAY_NAME;

            c = getContentResolver().query(contactURI, projection, null, null, null);
            if (c != null) {
                c.moveToFirst();
                hasPhoneNumber = c.getString(c.getColumnIndex(projection[0]));
                name = c.getString(c.getColumnIndex(projection[1]));

                if(StringUtils.isEmpty(name)) name=hasPhoneNumber;
                pendingFriend = name;
                ShareHelper.sendInvite(this,shareProgram,name,hasPhoneNumber);
            }
        }catch(Exception e){
            showContactError();

        }finally {
            if(c!=null)
                c.close();
        }
    }

    private void showContactError(){
        Toast.makeText(context, R.string.ActivityShareFriendErrorText,
                Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onAccessChecked( Context context) {
        super.onAccessChecked( context);

        // Owning the full version makes this screen pointless: listeners are told through EventBus
        // and the activity closes.
        if(PurchaseUtils.isFullVersion(this.getApplicationContext())) {
            EventBus.getDefault().post(new FullVersionPurchasedEvent());
            finish();
        }

    }




    @Override
    public void onPurchaseUpdated() {

    }

    /**
     * Runs from onResume so the label reflects the price once it is known. An empty price shows
     * the plain ads-off text.
     */
    public  void  updateBuyButton(){
        String price =getFullVersionPrice();
        if(StringUtils.isEmpty(price)){
            buyButton.setText(getString(R.string.AdsOff));
        }
        else{
            buyButton.setText(getString(R.string.ActivityShareFriendBuyPrice, formatPrice(price)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        updateBuyButton();
    }

    /**
     * Drops a zero fraction that is followed by a space or non-breaking space. For example,
     * "199,00 ₽" splits at the comma into "199" and "00 ₽", the space is at 2, and the result is
     * "199 ₽". "1.00" has no space after the fraction, so it is returned unchanged, and so is a
     * string with neither comma nor dot.
     */
    public String formatPrice( String price ){
        int i = price.indexOf(",");
        if( i == -1 ){
            i = price.indexOf(".");
        }
        if( i != -1 ){
            try {
                String first = price.substring(0, i);
                String second = price.substring(i + 1);
                i = second.indexOf(" ");
                if( i == -1 ) i = second.indexOf("\u00a0");
                if( i != -1 && second.substring(0,i).equals("00") )
                    return first + second.substring(i);
            }catch (Exception ignored){}
        }
        return price;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case  R.id.layoutCloseForm: {
                finish();
                return;
            }
            // Clears the previous share target and pending name so that a later result cannot mark
            // an earlier contact.
            case  R.id.btnShareFriends: {
                shareProgram = null;
                pendingFriend = "";
                AnalyticsActivity.logShareFriendsClicked();
                ShareHelper.showShareDialog(this);
                return;
            }
            case  R.id.btnBuy: {
                startPurchase("full_version", PurchaseSource.MainMenu, 2);
                return;
            }
        }


    }


    /**
     * Faces are filled from the left: 0 leaves all grey, 1 or 2 turn that many yellow, and 3 or
     * more turn all three yellow.
     */
    public  void  updateSmiles(){
        int cnt = prefs.getInt("rewards_count_new", 0);
        if(cnt>0) {
            switch (cnt){
                case 1:
                    setSmile(firstSmile,true);
                    setSmile(secondSmile,false);
                    setSmile(thirdSmile,false);
                    break;
                case 2:
                    setSmile(firstSmile,true);
                    setSmile(secondSmile,true);
                    setSmile(thirdSmile,false);
                    break;
                default:
                    setSmile(firstSmile,true);
                    setSmile(secondSmile,true);
                    setSmile(thirdSmile,true);
                    break;
            }
        }
        else
        {
            setSmile(firstSmile,false);
            setSmile(secondSmile,false);
            setSmile(thirdSmile,false);
        }
    }
    /**
     * Drawable loading errors are swallowed, leaving the face unchanged.
     */
    public  void   setSmile(ImageView imageView,boolean isYellow){

        try {
            imageView.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), isYellow ? R.drawable.ic_face_yellow : R.drawable.ic_face_grey, null));
        }catch (Exception e){
        }
    }

    /**
     * Sharing stays offered until three rewards are counted, which matches the three faces.
     */
    public static boolean isShareAvailable(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt("rewards_count_new", 0) < 3;
    }

 }
