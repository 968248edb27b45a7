/*
 * Shows a list of room gallery images fetched through DataProvider, with a full-screen zoomable
 * viewer for a tapped image, a booking shortcut and a sign-in banner. onCreateView builds the
 * views and the image dialog, shows a progress dialog and requests the gallery.
 * OnGetGalleryComplete then either fills the list or switches to a no-internet view, whose reload
 * button repeats the request. Tapping a row loads its image through SmartImageView and opens the
 * dialog once the bitmap arrives. The host activity must implement OnSetDashBoardPageListener,
 * which is told to change page when the booking screen returns result code 1.
 */
package com.garralio.sbisms.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.garralio.sbisms.Activity.BookingFragmentActivity;
import com.garralio.sbisms.Activity.CheckActivity;
import com.garralio.sbisms.Adapter.RoomGalleryAdapter;
import com.garralio.sbisms.CustomView.SukhumvitButton;
import com.garralio.sbisms.Listener.OnSetDashBoardPageListener;
import com.garralio.sbisms.ModelResponse.GalleryResponse;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.DataProvider;
import com.garralio.sbisms.Util.Prefs;
import com.garralio.sbisms.Util.SmartImageTask;
import com.garralio.sbisms.Util.SmartImageView;
import com.garralio.sbisms.Util.Util;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as its own listener for the gallery reply, row taps, style selection and button
 * clicks; onClick tells the buttons apart by comparing the clicked view with the stored fields.
 */
public class RoomGalleryFragment extends Fragment implements DataProvider.OnGetGalleryListener, AdapterView.OnItemSelectedListener,View.OnClickListener,AdapterView.OnItemClickListener{

    public static RoomGalleryFragment newInstance(){
        RoomGalleryFragment fragment = new RoomGalleryFragment();
        return fragment;
    }

    private ArrayAdapter roomStyleAdapter;
    private ListView roomGalleryList;
    private RoomGalleryAdapter roomGalleryAdapter;
    private ProgressDialog progressDialog;
    private Dialog imageDialog;
    private View imageDialogClose;
    private ImageViewTouch imageDialogImage;
    private Button gotoWebsiteButton;
    private DataProvider dataProvider;
    private View booking;
    private OnSetDashBoardPageListener onSetDashBoardPageListener;
    private View signInLayout;
    private View signin;
    private View roomGalleryContainer;
    private View noInternet;
    /**
     * Full, unfiltered list from the last non-empty reply; onItemSelected filters from it, so it
     * stays null until such a reply has arrived.
     */
    private List<GalleryResponse> galleryResponseList;
    private SukhumvitButton reload;
    private SmartImageView smartImageView;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casting here makes a host without the interface fail as soon as it attaches; onDetach
        // clears the reference, which is why onActivityResult checks it for null.
        try {
            onSetDashBoardPageListener = (OnSetDashBoardPageListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSetDashBoardPageListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sign-in banner shows only while no username is stored; checking on every resume
        // picks up a login made while this page was hidden.
        if(Prefs.getUsername(getActivity()) != null){
            showLogin(false);
        }else{
            showLogin(true);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onSetDashBoardPageListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The image dialog is built per view, so it closes with the view it belongs to.
        if(imageDialog.isShowing())
            imageDialog.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made once per fragment and not cancelable, so the screen stays blocked until a gallery
        // reply or a later step dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        dataProvider = new DataProvider();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_gallery, container, false);

        booking = view.findViewById(R.id.booking);
        booking.setOnClickListener(this);

        signInLayout = view.findViewById(R.id.signin_layout);
        signin = view.findViewById(R.id.login);
        signin.setOnClickListener(this);

        roomGalleryContainer = view.findViewById(R.id.room_gallery_container);

        roomGalleryList = (ListView) view.findViewById(R.id.room_gellery_list);
        // Invisible footer keeps the last list item clear of the booking button
        LayoutInflater viewInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = viewInflater.inflate(R.layout.booking_button_layout, null, false);
        ImageView footerButton = (ImageView) footerView.findViewById(R.id.booking);
        // INVISIBLE rather than GONE, so the footer still takes up the button's height. Not
        // selectable, so a tap on it reaches no gallery item.
        footerButton.setVisibility(View.INVISIBLE);
        roomGalleryList.addFooterView(footerView, null, false);

        // Built once per view; it is shown only from the image-load callback in onItemClick and
        // closed by its close button or by onDestroyView.
        imageDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        imageDialog.setContentView(R.layout.room_gallery_image_dialog);
        imageDialogClose = imageDialog.findViewById(R.id.revise_image_dialog_close);
        gotoWebsiteButton = (Button) imageDialog.findViewById(R.id.revise_image_dialog_goto_website);
        imageDialogImage = (ImageViewTouch) imageDialog.findViewById(R.id.revise_image_dialog_image);
        imageDialogImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        imageDialogClose.setOnClickListener(this);

        noInternet = view.findViewById(R.id.nointernet_view);
        reload = (SukhumvitButton) view.findViewById(R.id.nointernet_reload);
        reload.setOnClickListener(this);

        // Used only as an image loader: it is never added to the layout, and its completion
        // callback hands the bitmap on to the dialog.
        smartImageView = new SmartImageView(getActivity());

        // The request passes this fragment as the listener, and the progress dialog stays up until
        // OnGetGalleryComplete dismisses it.
        progressDialog.show();
        dataProvider.getGallery(getActivity(), this);

        return view;
    }

    @Override
    public void OnGetGalleryComplete(List<GalleryResponse> galleryResponseList, String[] galleryNames, String error) {

        // Closed first, so the dialog goes away on success, on an empty gallery and on error
        // alike.
        if(progressDialog.isShowing())
            progressDialog.dismiss();

        // Resetting to the gallery view on every reply means a successful reload after an offline
        // error hides the no-internet view again.
        roomGalleryContainer.setVisibility(View.VISIBLE);
        noInternet.setVisibility(View.GONE);

        try{
            if(error == null){
                if(galleryResponseList != null && !galleryResponseList.isEmpty()){

                    roomGalleryAdapter = new RoomGalleryAdapter(getActivity(),galleryResponseList);
                    roomGalleryList.setAdapter(roomGalleryAdapter);
                    roomGalleryList.setOnItemClickListener(this);
                    // Kept so onItemSelected can filter from the full list rather than from
                    // whatever the adapter currently holds.
                    this.galleryResponseList = galleryResponseList;

                }else{

                    Toast.makeText(getActivity(), "No gallery found", Toast.LENGTH_SHORT).show();
                }
            }else{

                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();

                // The no-internet view with its reload button replaces the gallery only when the
                // device is offline; any other error leaves just the toast.
                if(!Util.checkOnline(getActivity())){
                    noInternet.setVisibility(View.VISIBLE);
                    roomGalleryContainer.setVisibility(View.GONE);
                }
            }
        }catch(Exception e){
            // Any exception while filling the list is printed and dropped, and the progress dialog
            // has already been closed by then.
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 restores the full list; any other position keeps only items whose style
        // equals the selected name. For example, picking position 2 shows only the items whose
        // style matches the adapter's entry 2.
        if(position > 0){
            String gallery = (String) roomStyleAdapter.getItem(position);

            List<GalleryResponse> tempList = new ArrayList<GalleryResponse>();
            for(GalleryResponse galleryResponse : galleryResponseList){
                if(galleryResponse.getStyle().equals(gallery)){
                    tempList.add(galleryResponse);
                }
            }

            roomGalleryAdapter.setData(tempList);
            roomGalleryAdapter.notifyDataSetChanged();
        }else{
            roomGalleryAdapter.setData(galleryResponseList);
            roomGalleryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        if(v == imageDialogClose){
            if(imageDialog.isShowing())
                imageDialog.dismiss();
        }else if( booking == v){
            Intent intent = new Intent(getActivity(), BookingFragmentActivity.class);
            // Request code 1 is the one onActivityResult checks.
            startActivityForResult(intent, 1);
        }else if(reload == v){
            // The guard avoids calling show on an already visible dialog; the views are reset
            // before the new request so that the reply decides which one stays.
            if(!progressDialog.isShowing())
                progressDialog.show();
            roomGalleryContainer.setVisibility(View.VISIBLE);
            noInternet.setVisibility(View.GONE);
            dataProvider.getGallery(getActivity(), this);
        }else if(signin == v){
            Intent intent = new Intent(getActivity(), CheckActivity.class);
            intent.putExtra("from","login");
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.top_to_bottom_enter, R.anim.not_anything);
        }
    }

    public void showLogin(boolean isShow){
        if(isShow){
            signInLayout.setVisibility(View.VISIBLE);
        }else{
            signInLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 for request 1 moves the dashboard to page 2; any other result leaves
        // this page as it is.
        if(requestCode == 1 && resultCode == 1){
            if(onSetDashBoardPageListener != null){
                onSetDashBoardPageListener.setToPage(2);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
        // Taps are ignored while the viewer is open, so no second image load starts behind it.
        if(!imageDialog.isShowing()){
            // The footer added in onCreateView is not selectable, so a tap that reaches this line
            // comes from a gallery row.
            GalleryResponse galleryResponse = roomGalleryAdapter.getItem(position);
            smartImageView.setImageUrl(galleryResponse.getAssetUrl(), new SmartImageTask.OnCompleteListener(){

                @Override
                public void onComplete() {

                }

                @Override
                public void onComplete(Bitmap bitmap) {
                    super.onComplete(bitmap);

                    // Sets the bitmap with no extra matrix and a maximum zoom of 8; invalidate
                    // forces a redraw with the new image.
                    imageDialogImage.setImageBitmap(bitmap, null, -1, 8f);
                    imageDialogImage.invalidate();

                    // The website button appears only for a well-formed link, and its listener is
                    // replaced on each load so it opens the link of the row tapped last.
                    if(URLUtil.isValidUrl(galleryResponse.getExternal_link())){
                        gotoWebsiteButton.setVisibility(View.VISIBLE);
                        gotoWebsiteButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openBrowser(galleryResponse.getExternal_link());
                            }
                        });
                    }else{
                        gotoWebsiteButton.setVisibility(View.GONE);
                    }
                    // The dialog opens only once a bitmap has arrived, and only while this page is
                    // still on show. If no bitmap comes back, nothing is shown.
                    if(isAdded())
                        imageDialog.show();
                }
            });
        }
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW; the button only calls this after
     * URLUtil.isValidUrl has accepted the link.
     */
    private void openBrowser(String url){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
}
