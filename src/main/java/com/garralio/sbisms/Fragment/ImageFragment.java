/*
 * Shows one picked image from a content URI, with its name and a delete button that asks for
 * confirmation in a full-screen dialog. The URI and the name come from the newInstance arguments,
 * and onCreateView decodes and scales the image. A confirmed delete passes the URI back to the
 * host activity through OnImageDeleteListener; onAttach requires this listener and onDetach clears
 * it.
 */
package com.garralio.sbisms.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.garralio.sbisms.CustomView.SukhumvitButton;
import com.garralio.sbisms.CustomView.SukhumvitTextView;
import com.garralio.sbisms.R;
import com.garralio.sbisms.Util.SmartImageView;
import com.garralio.sbisms.Util.Util;

import java.io.IOException;
import java.io.InputStream;

public class ImageFragment extends Fragment implements View.OnClickListener {
    private SmartImageView imageView;
    private SukhumvitTextView imageName;
    private ImageButton imageDelete;
    private SukhumvitButton delete;
    private Dialog deleteDialog;
    /**
     * The content URI string, kept so the delete callback can report which image to remove.
     */
    private String image;
    private OnImageDeleteListener onImageDeleteListener;

    public static ImageFragment newInstance(String imageUri, String name) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString("image", imageUri);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    public ImageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        this.image = bundle.getString("image");
        String name = bundle.getString("name");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        imageView = (SmartImageView) view.findViewById(R.id.image);
        try {
            // decodeStream reads the stream before it is closed. An IOException while opening or
            // closing skips setting the image, but the rest of the view is still built.
            InputStream in = getActivity().getContentResolver().openInputStream(Uri.parse(image));
            Bitmap bm = BitmapFactory.decodeStream(in);
            in.close();
            // Util.resizeBitmap receives the URI, the decoded width, and the room gallery height
            // dimension in pixels.
            imageView.setImageBitmap(Util.resizeBitmap(getActivity(),image, bm.getWidth(),getActivity().getResources().getDimensionPixelOffset(R.dimen.room_gallery_height)));
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageName = (SukhumvitTextView) view.findViewById(R.id.image_name);
        imageName.setText(name);
        imageDelete = (ImageButton) view.findViewById(R.id.image_delete);
        imageDelete.setOnClickListener(this);


        deleteDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        deleteDialog.getWindow().setBackgroundDrawableResource(R.color.history_confirm_dialog_background);
        deleteDialog.setContentView(R.layout.delete_dialog);
        delete = (SukhumvitButton) deleteDialog.findViewById(R.id.delete_dialog_delete);
        delete.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        if (imageDelete == v) {
            if (!deleteDialog.isShowing()) {
                deleteDialog.show();
            }
        } else if (delete == v) {
            // The dialog is closed before the host is notified, and the host receives the same URI
            // this fragment was created with.
            deleteDialog.dismiss();
            if (onImageDeleteListener != null)
                onImageDeleteListener.OnImageDelete(image);
        }
    }

    public interface OnImageDeleteListener {
        void OnImageDelete(String uri);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            onImageDeleteListener = (OnImageDeleteListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnImageDeleteListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a delete after detaching finds no listener rather than a detached
        // activity.
        onImageDeleteListener = null;
    }

}
