/*
 * Small dialog that previews an image from a URL. showPreview resolves an activity context and
 * shows the dialog; onCreate inflates the layout and wires the see-big button. Each onStart begins
 * a square fetch whose ImageLoadListener updates the progress bar and image view, while onStop
 * clears the image. Key presses and unhandled touches dismiss it.
 */
package com.netease.wb.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.resources.R;
import com.netease.wb.image.DensityUtils;
import com.netease.wb.image.ImageManager;
import com.netease.wb.widget.DialogHelper;
import com.netease.wb.widget.MyImageView;

public class ImagePreviewDialog extends AlertDialog{
    protected ImagePreviewDialog(Context context,String imageUrl , boolean hideSeeBigButton) {
        super(context);
        this.imageUrl = imageUrl;
        this.context = context;
        hideSeeBig =  hideSeeBigButton;
    }

    ProgressBar progressBar;
    MyImageView image;
    String imageUrl;
    Context context ;
    private TextView seeBigButton;
    private boolean hideSeeBig;


    private void loadImage() {
        progressBar.setVisibility(View.VISIBLE);

        // The same value is passed for both bounds, so the fetch targets a square of 200dp
        // converted to pixels.
        int sizeFitScreen = DensityUtils.dipToPx(context, 200.0F);
        ImageManager.getInstance(context).fetchMap(null, imageUrl,
                sizeFitScreen, sizeFitScreen,new ImageLoadListener(this), false,true);
    }

    public static void showPreview(Context context, String imgUrl) {
        showPreview(context, imgUrl, false);
    }

    public static void showPreview(Context context, String imgUrl,boolean hideSeeBig) {
        context = DialogHelper.getActivityContext(context);
        // A null URL returns before any dialog is created.
        if (imgUrl == null) {
            return;
        }
        AlertDialog alertDialog = new ImagePreviewDialog(context,imgUrl,hideSeeBig);
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (imageUrl == null) {
            dismiss();
        }
        setContentView(R.layout.image_preview_dialog);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        image = (MyImageView)findViewById(R.id.myimageView);
        progressBar.setVisibility(View.VISIBLE);

        seeBigButton = (TextView)findViewById(R.id.see_big_image);
        if(hideSeeBig){
            seeBigButton.setVisibility(View.GONE);
        }
        seeBigButton.setOnClickListener(new SeeBigClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, back included, dismisses on key-down and the event is consumed; onKeyUp also
        // consumes so the release goes no further.
        dismiss();
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading on each start means a dialog shown again fetches anew after onStop cleared its
        // image.
        loadImage();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // image stays null until onCreate has run, hence the check.
        if (image != null) {
            image.clearImage();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent) {
        // Only touches that no child view handles reach here, and each of them dismisses the
        // dialog.
        dismiss();
        return true;
    }
}
