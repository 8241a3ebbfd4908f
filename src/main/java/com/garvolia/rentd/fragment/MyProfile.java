/*
 * Shows a profile header with name, city and a round photo above three tabs, and lets the user
 * replace or remove that photo. onCreate reads the customer and vendor ids from DatabaseHelper and
 * the isVendor and intentFrom arguments. onViewCreated binds the views, then onActivityCreated
 * wires the pager and, when online, starts the profile and vendor requests. A photo change runs
 * from the picker sheet through the permission requests and onActivityResult, which draws a
 * preview and then asks for confirmation before a multipart upload. The upload and delete
 * callbacks clear the pending image fields, reload the profile through getMyProfileTask and notify
 * the host activity.
 */
package com.garvolia.rentd.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvolia.rentd.Interface.ProfileImageListener;
import com.garvolia.rentd.Interface.RetrofitAPI;
import com.garvolia.rentd.R;
import com.garvolia.rentd.activity.ActivityEditProfile;
import com.garvolia.rentd.common.ChooseImageUtils;
import com.garvolia.rentd.common.Common;
import com.garvolia.rentd.common.CommonToast;
import com.garvolia.rentd.common.Constants;
import com.garvolia.rentd.common.DatabaseHelper;
import com.garvolia.rentd.common.Session;
import com.garvolia.rentd.common.UnCaughtException;
import com.garvolia.rentd.model.CustomerInfoProfile_Model;
import com.garvolia.rentd.model.Vendor_Model;
import com.garvolia.rentd.object.Country;
import com.garvolia.rentd.object.CustomerInfoProfile;
import com.garvolia.rentd.object.Vendor;
import com.garvolia.rentd.pojo.ResponsePOJO;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the loaded profile, the vendor and the pending image in fields that the lifecycle methods,
 * the click handler and the Retrofit callbacks all share. Retrofit delivers enqueued callbacks on
 * the Android main thread, so these fields are read and written without locking.
 */
@SuppressLint("ValidFragment")
public class MyProfile extends Fragment implements View.OnClickListener {

    /**
     * Builds the three tab pages. FragmentStatePagerAdapter may destroy pages that are off screen
     * and call getItem again, so each call returns a new fragment instance.
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {

            // Positions 0, 1 and 2 map to Contact, AccountDetails and AccessDetails. getCount
            // returns 3, so the pager only asks for these positions.
            return position == 0 ? new Contact() : position == 1 ? new AccountDetails() :
                    position == 2 ? new AccessDetails() : null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the title from Tab_names, whose order must match getItem. For example,
            // position 1 gives Account Details for the AccountDetails page.
            return Tab_names[position];
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    private final CharSequence[] Tab_names = {"Contact Info", "Account Details", "Access Details"};

    private TabLayout tabContent;
    private ViewPager viewPager;
    private LinearLayout linearContent;
    private BottomSheetDialog bottomSheetDialog1;

    private FloatingActionButton floatingActionButton;
    private TextView tvName, tvCity;
    private ImageView ivProf;

    private Common common;
    private CommonToast commonToast;
    private RetrofitAPI api;

    private Context context;

    /**
     * A value of 0 means no id was stored. onActivityCreated skips the vendor request while
     * vendorId is 0.
     */
    private Long customerId = 0L, vendorId = 0L;
    /**
     * Both come from the fragment arguments as strings and are forwarded unchanged to
     * ActivityEditProfile. isVendor stays the text false when no argument is given.
     */
    private String isVendor = "false", intentFrom = "";

    private CustomerInfoProfile customerInfo;
    private Vendor vendor;
    private List<Country> countriesList;

    private DatabaseHelper databaseHelper;
    private ImageView ivUploadImage;
    private View view_nointernet;

    /**
     * These values also serve as the permission request codes in onClick, so
     * onRequestPermissionsResult can tell the camera request (1) from the gallery request (2).
     */
    private final int CAMERA_ACTION_CODE = 1; // Id For Camera Action
    private final int GALLERY_ACTION_CODE = 2; // Id For Gallery Action
    /**
     * capturedImage1 holds the camera picture as a Uri and filePath holds the compressed gallery
     * file. updateProfileImageTask builds profileImage from whichever is set. Both are cleared on
     * Cancel and after a successful upload or delete.
     */
    private Uri capturedImage1 = null;
    private String filePath = null;
    private MultipartBody.Part profileImage = null;
    /**
     * Server path of the current photo. setData writes it, showBottomSheetDialog reads it to
     * decide whether to offer delete, and both the upload and delete requests send it.
     */
    private String oldProfileImage = null;
    private LinearLayout linearProgress = null;
    private Session session = null;
    private Constants constants = null;
    private String compressedFilePath = null;
    private ChooseImageUtils chooseImageUtils = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Activity is cached as the Context for the helpers, Glide and the dialogs.
        // callProfileImageInterface later casts it to ProfileImageListener.
        context = getActivity();
        common = new Common(context);
        commonToast = new CommonToast(context);
        session = new Session(context);
        constants = new Constants();
        databaseHelper = new DatabaseHelper(getActivity());
        // Every request method goes through api, so it must exist before onActivityCreated starts
        // any call.
        api = common.initRetrofit();

        if (databaseHelper.getUserId() != null) {
            // Long.valueOf throws NumberFormatException for non-numeric text. A missing id leaves
            // customerId at 0, which is then sent as the text 0.
            customerId = Long.valueOf(databaseHelper.getUserId());
        }
        System.out.println("customerId " + customerId);

        // A stored vendor id of "0" counts as no vendor, so vendorId stays 0 and no vendor request
        // is made.
        if (databaseHelper.getVendorId() != null && !databaseHelper.getVendorId().equalsIgnoreCase("0")) {
            vendorId = Long.valueOf(databaseHelper.getVendorId());
            System.out.println("vendorId prof" + vendorId);
        }

        // Without arguments, isVendor keeps the text false and intentFrom stays empty, so the
        // dashboard rule in getMyProfileTask never applies.
        if (getArguments() != null) {

            if (getArguments().containsKey("isVendor")) {
                isVendor = getArguments().getString("isVendor");
                System.out.println("isVendor " + isVendor);
            }

            if (getArguments().containsKey("intentFrom")) {
                intentFrom = getArguments().getString("intentFrom");
                System.out.println("intentFrom " + intentFrom);
            }

        }

        // Installs UnCaughtException as the default handler for every thread in the process. It
        // replaces any earlier handler each time this fragment is created.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(getActivity()));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile_new, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, Bundle savedInstanceState) {
        // Only looks up views here. Listeners and data loading wait for onActivityCreated, which
        // runs afterwards, so these fields are set before anything uses them.
        super.onViewCreated(v, savedInstanceState);

        tvName = v.findViewById(R.id.tvName);
        tvCity = v.findViewById(R.id.tvCity);
        linearContent = v.findViewById(R.id.linearContent);
        linearProgress = v.findViewById(R.id.linearProgress);
        floatingActionButton = v.findViewById(R.id.floatingActionButton);

        CollapsingToolbarLayout collapsingToolbarLayout = v.findViewById(R.id.collapsingToolbarLayout);
        // The photo and the upload icon sit inside the collapsing toolbar, and the tabs and pager
        // sit inside the included layout, so each view is found within its parent.
        ivProf = collapsingToolbarLayout.findViewById(R.id.ivProf);
        ivUploadImage = collapsingToolbarLayout.findViewById(R.id.ivUploadImage);

        View tab_layout = v.findViewById(R.id.include);
        tabContent = tab_layout.findViewById(R.id.tabContent);
        viewPager = tab_layout.findViewById(R.id.viewPager);

        view_nointernet = v.findViewById(R.id.layout_nointernet);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        floatingActionButton.setOnClickListener(this);

        // The child fragment manager ties the tab fragments to this fragment's lifecycle rather
        // than to the activity's.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        tabContent.setupWithViewPager(viewPager);

        ivUploadImage.setOnClickListener(this);

        // With no connection, the no-internet view replaces the content and no request is sent.
        if (!common.isInternetAvailable(context)) {
            view_nointernet.setVisibility(View.VISIBLE);
            linearContent.setVisibility(View.GONE);
        } else {
            // The profile request depends on a cached country list. If the session holds none,
            // getMyProfileTask is not started here and linearContent keeps its layout visibility.
            countriesList = session.getCountriesList();
            if (countriesList != null) {
                getMyProfileTask();
            }
            if (vendorId != 0) {
                getAccountDetailsTask();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the edit button, the upload icon and the three rows of the picker sheet. The
        // sheet rows reach this method only because showBottomSheetDialog registers this fragment
        // as their listener.
        switch (view.getId()) {

            case R.id.floatingActionButton:
                intentEditProfile();
                break;

            case R.id.ivUploadImage:
                showBottomSheetDialog();
                break;

            case R.id.tvCamera:
                // The picker sheet is dismissed first, whichever branch follows.
                bottomSheetDialog1.dismiss();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // checkSelfPermission returns 0 for PERMISSION_GRANTED, so any other value
                    // means the camera is not yet allowed. The request code 1 equals
                    // CAMERA_ACTION_CODE, which onRequestPermissionsResult matches.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != 0) {
                        // Camera permission has not been granted yet
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        // Camera permission has been granted
                        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The captured image returns to onActivityResult under CAMERA_ACTION_CODE.
                        startActivityForResult(takePicture, CAMERA_ACTION_CODE);
                    }
                } else {
                    //Camera permission is not needed
                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Runtime permissions exist only from Android M. Below that, permissions are
                    // granted at install and the camera opens directly.
                    startActivityForResult(takePicture, CAMERA_ACTION_CODE);
                }
                break;


            case R.id.tvGallery:
                bottomSheetDialog1.dismiss();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Uses the same check for storage reads. The request code 2 equals
                    // GALLERY_ACTION_CODE.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != 0) {
                        // Storage permission has not been granted yet
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                    } else {
                        //Storage permission has been granted
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            // Both version branches build the same chooser, filtered to any image
                            // MIME type, and its result returns under GALLERY_ACTION_CODE.
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_ACTION_CODE);
                        } else {
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_ACTION_CODE);
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_ACTION_CODE);
                    } else {
                        // Storage permission is not needed
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_ACTION_CODE);
                    }
                }

                break;

            case R.id.tvDelete:

                System.out.println("oldProfileImage = " + oldProfileImage);
                // When offline, only the toast is shown and the sheet stays open, so the user can
                // retry.
                if (!common.isInternetAvailable(context)) {
                    commonToast.showNoInternetToast();
                } else {
                    bottomSheetDialog1.dismiss();
                    // A loaded profile's path overrides the value setData stored. With no profile
                    // loaded, the earlier value is kept, possibly null.
                    if (customerInfo != null) {
                        oldProfileImage = customerInfo.getUserprofileimagePath();
                    }

                    // Sends the ids as decimal text along with the path, for example 42 and 0 for
                    // a customer with no vendor.
                    HashMap<String, String> data = getAPIData(customerId, vendorId, oldProfileImage);
                    if (data != null) {
                        // Shows the progress overlay and disables every view. Both onResponse and
                        // onFailure of the delete call restore them.
                        showProgressBar();
                        common.disableAllViews(getActivity());
                        deleteProfileImageTask(data);
                    }
                }
                break;


            default:
                break;

        }
    }

    private void intentEditProfile() {
        // customerInfo may still be null if no profile has loaded yet. intentFrom and isVendor are
        // forwarded exactly as received.
        Intent i = new Intent(context, ActivityEditProfile.class);
        i.putExtra("customerInfo", customerInfo);
        i.putExtra("intentFrom", intentFrom);
        i.putExtra("isVendor", isVendor);
        startActivity(i);

    }

    /**
     * Builds the delete request fields as plain strings in a new map. The path value can be null
     * when no photo is known.
     */
    private HashMap<String, String> getAPIData(Long customerId, Long vendorId, String oldProfileImage) {
        HashMap<String, String> data = new HashMap<>();
        try {

            data.put(constants.customerId, String.valueOf(customerId));
            data.put(constants.vendorId, String.valueOf(vendorId));
            data.put(constants.profileimagepath, oldProfileImage);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // The request codes come from onClick: 1 for the camera and 2 for the gallery, equal to
        // the two action codes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_ACTION_CODE) {
            // Only grantResults[0] is checked. For the camera request that entry is CAMERA,
            // because WRITE_EXTERNAL_STORAGE is listed second.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted
                Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(takePicture, CAMERA_ACTION_CODE);
            } else {
                commonToast.showCommonToast("Camera access denied");
            }
        }

        if (requestCode == GALLERY_ACTION_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    // This chooser also allows multiple selection, but onActivityResult reads only
                    // the single Uri from getData.
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_ACTION_CODE);
                } else {
                    commonToast.showCommonToast("Gallery access denied");
                }
            } else {
                //storage permission is not needed
                Intent intent = new Intent();
                // Below JELLY_BEAN_MR2, the chooser opens whatever the grant result was.
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_ACTION_CODE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Request codes other than the two actions fall through with no effect.
        switch (requestCode) {

            case CAMERA_ACTION_CODE:

                // A cancelled capture (any result other than RESULT_OK) leaves the current photo
                // and the pending fields as they were.
                if (resultCode == Activity.RESULT_OK) {

                    Bitmap image = null;
                    if (imageReturnedIntent != null && imageReturnedIntent.getExtras() != null) {
                        // The bitmap comes from the data extra. If the intent or its extras are
                        // missing, image stays null and is still passed to getImageUri and Glide.
                        image = (Bitmap) imageReturnedIntent.getExtras().get("data");
                    }

                    // Camera capture image
                    capturedImage1 = Common.getImageUri(context, image);
                    // filePath is cleared so that updateProfileImageTask builds its part from the
                    // camera Uri rather than an earlier gallery file.
                    filePath = null;

                    // Draws the preview into ivProf before any upload, resized to
                    // constants.PROFILE on both sides and cropped to a circle.
                    Glide.with(context).load(image).apply(new RequestOptions().override(constants.PROFILE, constants.PROFILE)
                            .circleCrop()
                            .error(R.drawable.ic_noprofile)
                            .placeholder(R.drawable.ic_noprofile)).into(ivProf);
                    // The confirmation sheet is posted one second later on a Handler bound to the
                    // current thread's looper, which here is the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showBottomSheetDialogUpdateImage();
                        }
                    }, 1000);
                }
                break;

            case GALLERY_ACTION_CODE:
                try {
                    if (resultCode == Activity.RESULT_OK) {

                        if (imageReturnedIntent != null && imageReturnedIntent.getData() != null) {

                            //gallery image capture
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                                Uri selectedImage = imageReturnedIntent.getData();

                                // From KITKAT, the static API 19 helper resolves the Uri. From
                                // JELLY_BEAN up to KITKAT, the instance helper does. Below
                                // JELLY_BEAN nothing runs and no sheet is shown.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    filePath = Common.getRealPathFromURI_API19(selectedImage);

                                } else {
                                    filePath = common.getRealPathFromURI_API11to18(selectedImage);
                                }

                                // Replaces the resolved path with the path of a compressed copy.
                                // When that is null, no preview is drawn, but the confirmation
                                // sheet is still posted.
                                filePath = ChooseImageUtils.compressImage(filePath, getActivity());
                                if (filePath != null) {
                                    Bitmap selectedImage1 = BitmapFactory.decodeFile(filePath);

                                    File file = new File(filePath);
                                    // Gives the size in whole kilobytes for the log; the division
                                    // truncates. For example, 153700 bytes / 1024 gives 150 KB.
                                    long file_size = file.length() / 1024;
                                    System.out.println("File_Path : " + file.getPath() + ", File size : " + file_size + " KB");

                                    Log.e("PERMISSION_STATUS", "" + filePath);
                                    Glide.with(context).load(selectedImage1).apply(new RequestOptions().override(constants.PROFILE, constants.PROFILE)
                                            .circleCrop()
                                            .error(R.drawable.ic_noprofile)
                                            .placeholder(R.drawable.ic_noprofile)).into(ivProf);

                                }

                                // Runs the same one-second delayed confirmation as the camera
                                // branch.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showBottomSheetDialogUpdateImage();
                                    }
                                }, 1000);

                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while resolving or compressing is printed and swallowed, so
                    // the previous preview stays.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Creates a new picker sheet on every call and stores it in bottomSheetDialog1, the field that
     * the onClick rows dismiss. The confirmation sheet later reuses the same field.
     */
    private void showBottomSheetDialog() {
        try {
            bottomSheetDialog1 = new BottomSheetDialog(context);
            bottomSheetDialog1.setContentView(R.layout.uploadimagepopup_profile);
            TextView tvCamera = bottomSheetDialog1.findViewById(R.id.tvCamera);
            TextView tvGallery = bottomSheetDialog1.findViewById(R.id.tvGallery);
            TextView tvDelete = bottomSheetDialog1.findViewById(R.id.tvDelete);

            // Each row is wired only if the layout provides it, so a missing row is skipped rather
            // than crashing.
            if (tvCamera != null) {
                tvCamera.setOnClickListener(this);
            }
            if (tvGallery != null) {
                tvGallery.setOnClickListener(this);
            }

            if (tvDelete != null) {
                tvDelete.setOnClickListener(this);
            }

            if (bottomSheetDialog1.getWindow() != null) {
                // Spans the full width and anchors the sheet to the bottom of the window.
                bottomSheetDialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bottomSheetDialog1.getWindow().setGravity(Gravity.BOTTOM);
            }

            // The delete option is offered only after setData has stored a non-empty path from the
            // server.
            if (oldProfileImage != null && !oldProfileImage.isEmpty()) {
                tvDelete.setVisibility(View.VISIBLE);
            } else {
                tvDelete.setVisibility(View.GONE);
            }

            bottomSheetDialog1.show();
            ivUploadImage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks whether to keep the previewed image. setCancelable(false) means the sheet closes only
     * through Cancel or OK.
     */
    private void showBottomSheetDialogUpdateImage() {
        try {
            bottomSheetDialog1 = new BottomSheetDialog(context);
            bottomSheetDialog1.setContentView(R.layout.popup_productdelete);
            TextView tvContent = bottomSheetDialog1.findViewById(R.id.tvContent);
            TextView btnCancel = bottomSheetDialog1.findViewById(R.id.tvCancel);
            TextView btnDone = bottomSheetDialog1.findViewById(R.id.tvOK);


            if (tvContent != null) {
                tvContent.setText(getResources().getString(R.string.update_profile_image_confirmation));
            }

            if (btnCancel != null) {
                DrawableCompat.setTint(btnCancel.getBackground(), ContextCompat.getColor(context, R.color.colorDarkGrey));
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel drops the pending image and redraws the header from the loaded
                        // profile, which replaces the preview with the server photo. If no profile
                        // is loaded, setData throws on the null inside its own try and the preview
                        // stays.
                        bottomSheetDialog1.dismiss();
                        capturedImage1 = null;
                        filePath = null;
                        setData(customerInfo);
                    }
                });
            }

            if (btnDone != null) {
                DrawableCompat.setTint(btnDone.getBackground(), ContextCompat.getColor(context, R.color.colorPrimary));
                btnDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomSheetDialog1.dismiss();
                        // OK starts the upload built from the pending image fields.
                        updateProfileImageTask();
                    }
                });
            }

            if (bottomSheetDialog1.getWindow() != null) {
                bottomSheetDialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bottomSheetDialog1.getWindow().setGravity(Gravity.BOTTOM);
            }
            bottomSheetDialog1.setCancelable(false);
            bottomSheetDialog1.show();
            ivUploadImage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the multipart part named profileImagefile1 from the pending image. When both sources
     * are set, the gallery file wins because its assignment comes second.
     */
    private void updateProfileImageTask() {
        if (capturedImage1 != null) {
            // Common.getPath turns the camera Uri into a file path. The file is sent with the
            // generic multipart/form-data type.
            File file = new File(Common.getPath(capturedImage1));
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            profileImage = MultipartBody.Part.createFormData("profileImagefile1", file.getName(), requestFile);
        }

        if (filePath != null && !filePath.isEmpty()) {
            File file = new File(filePath);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            profileImage = MultipartBody.Part.createFormData("profileImagefile1", file.getName(), requestFile);
        }

        // profileImage is cleared only after a successful upload or delete, so a part built during
        // an earlier failed attempt is still set here.
        if (profileImage != null) {
            // The path comes from the loaded profile. A missing path is sent as the text null, so
            // the form field is always built from a non-null string.
            oldProfileImage = customerInfo == null ? null : customerInfo.getUserprofileimagePath();
            if (oldProfileImage == null) {
                oldProfileImage = "null";
            }

            HashMap<String, RequestBody> updateProfilePicData = getUpdateProfilePicData(customerId, vendorId, oldProfileImage);
            if (updateProfilePicData != null) {
                // The overlay and the disabled views stay in place until one of the upload
                // callbacks restores them.
                showProgressBar();
                common.disableAllViews(getActivity());
                System.out.println("updateProfilePicData = " + updateProfilePicData);
                updateProfileImageTask(updateProfilePicData, profileImage);
            }
        }
    }

    /**
     * Requires the host activity to implement ProfileImageListener; otherwise the cast throws
     * ClassCastException. It is called after a successful upload or delete.
     */
    private void callProfileImageInterface() {
        ProfileImageListener profileImageListener = (ProfileImageListener) context;
        profileImageListener.onProfileImageUpdate();
    }

    /**
     * Wraps each value as a text/plain multipart field. For example, customerId 42 becomes a body
     * holding 42. Note that the path key here is constants.profileImagePath.
     */
    private HashMap<String, RequestBody> getUpdateProfilePicData(Long customerId, Long vendorId, String oldProfileImage) {
        HashMap<String, RequestBody> data = new HashMap<>();
        RequestBody customerIdRequest = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(customerId));
        RequestBody vendorIdRequest = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(vendorId));
        RequestBody oldProfileImageRequest = RequestBody.create(MediaType.parse("text/plain"), oldProfileImage);


        try {
            data.put(constants.customerId, customerIdRequest);
            data.put(constants.vendorId, vendorIdRequest);
            data.put(constants.profileImagePath, oldProfileImageRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    private void updateProfileImageTask(HashMap<String, RequestBody> updateProfilePicData,
                                        MultipartBody.Part image) {

        // Sends the text fields and the image part in one multipart request. The callbacks run on
        // the main thread.
        Call<ResponsePOJO> call = api.updateProfilePic(updateProfilePicData, image);
        call.enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                // Restores the overlay and re-enables the views first, for every HTTP response,
                // before reading the status.
                hideProgressBar();
                common.enableAllViews(getActivity());
                if (response.isSuccessful()) {
                    bottomSheetDialog1.dismiss();
                    try {
                        ResponsePOJO res = response.body();
                        if (res != null) {

                            // The status arrives as text in getKey, and only true, in any letter
                            // case, counts as success. A null key throws inside the try, so no
                            // toast is shown.
                            String status = res.getKey();
                            System.out.println("status " + status);

                            if (status.equalsIgnoreCase("true")) {

                                commonToast.showSuccessToast(getResources().getString(R.string.profileupdatesuccess));

                                // The pending image fields are cleared and the profile reloaded
                                // only while online. Offline, the fields keep their values.
                                if (common.isInternetAvailable(context)) {
                                    profileImage = null;
                                    capturedImage1 = null;
                                    filePath = null;
                                    getMyProfileTask();
                                    // Runs right after the reload is queued, so the host is
                                    // notified before the new profile has arrived.
                                    callProfileImageInterface();
                                }

                            } else {
                                System.out.println("profile error1 =  " + res);
                                commonToast.showServerError();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (commonToast != null) {
                        commonToast.showServerError();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
                // A network failure restores the screen and leaves the pending image fields set,
                // so confirming again rebuilds the same upload.
                hideProgressBar();
                common.enableAllViews(getActivity());
                if (commonToast != null) {
                    commonToast.showServerError();
                }
            }
        });
    }

    private void deleteProfileImageTask(HashMap<String, String> data) {

        // Sends the customer id, vendor id and current path as fields of the remove request.
        Call<ResponsePOJO> call = api.removeProfilePic(data);
        call.enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                common.enableAllViews(getActivity());
                if (response.isSuccessful()) {
                    try {
                        ResponsePOJO res = response.body();
                        if (res != null) {

                            String status = res.getKey();
                            System.out.println("status " + status);

                            // Success uses the same true-text rule as the upload. Any other status
                            // shows the server error toast.
                            if (status.equalsIgnoreCase("true")) {

                                commonToast.showSuccessToast(getResources().getString(R.string.profileimagedeletesuccess));

                                if (common.isInternetAvailable(context)) {
                                    profileImage = null;
                                    capturedImage1 = null;
                                    filePath = null;
                                    // The profile is reloaded, as after an upload.
                                    getMyProfileTask();
                                    callProfileImageInterface();
                                }

                            } else {
                                commonToast.showServerError();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (commonToast != null) {
                        commonToast.showServerError();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
                // A network failure restores the screen and keeps the old path, so the delete row
                // is still offered.
                hideProgressBar();
                common.enableAllViews(getActivity());
                if (commonToast != null) {
                    commonToast.showServerError();
                }
            }
        });
    }


    /**
     * Loads the vendor record for vendorId into the vendor field. It hides the progress overlay on
     * both outcomes and shows no error toast.
     */
    private void getAccountDetailsTask() {

        Call<Vendor_Model> call = api.getVendorById(vendorId);
        call.enqueue(new Callback<Vendor_Model>() {
            @Override
            public void onResponse(@NonNull Call<Vendor_Model> call, @NonNull Response<Vendor_Model> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                if (response.isSuccessful() && response.body() != null) {
                    vendor = response.body().getVendor();
                    if (vendor != null && context != null) {
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Vendor_Model> call, @NonNull Throwable t) {
                hideProgressBar();
            }
        });
    }


    /**
     * Fetches the profile for customerId. On a non-empty body, it stores customerInfo, shows the
     * content and fills the header through setData.
     */
    private void getMyProfileTask() {
        Call<CustomerInfoProfile_Model> call = api.getCustomerProfileById(customerId);
        call.enqueue(new Callback<CustomerInfoProfile_Model>() {
            @Override
            public void onResponse(@NonNull Call<CustomerInfoProfile_Model> call,
                                   @NonNull Response<CustomerInfoProfile_Model> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                hideProgressBar();
                if (response.isSuccessful() && response.body() != null) {
                    // firstLoad must be read before customerInfo is replaced. For example, the
                    // first response after opening finds null and gives true, while the reload
                    // after an upload finds the earlier profile and gives false.
                    boolean firstLoad = customerInfo == null;
                    customerInfo = response.body().getCustomer();
                    // A body without a customer leaves the content hidden, but the stored
                    // customerInfo becomes null.
                    if (customerInfo != null) {
                        linearContent.setVisibility(View.VISIBLE);
                        setData(customerInfo);
                    }

                    if (countriesList != null) {
                        // When opened from the dashboard, the first load starts the editor; the
                        // reloads after an image upload or delete do not.
                        if (intentFrom.equalsIgnoreCase("dashboard") && firstLoad) {
                            intentEditProfile();
                        }
                    }

                } else {
                    // An HTTP error or empty body keeps the current header and shows the server
                    // error toast.
                    hideProgressBar();
                    commonToast.showServerError();
                    System.out.println("error onres = " + response);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CustomerInfoProfile_Model> call, @NonNull Throwable t) {
                System.out.println("error onfail = " + t.getMessage());
                // The callback references the fragment's views and toast, so it assumes the
                // fragment is still attached when it runs.
                hideProgressBar();
                commonToast.showServerError();
            }
        });
    }

    /**
     * Fills the name, city and photo from the given profile. Called after every successful load
     * and on Cancel.
     */
    private void setData(CustomerInfoProfile customerInfo) {

        try {
            tvName.setText(customerInfo.getUserName());
            tvCity.setText(customerInfo.getCityName());
            // Refreshing oldProfileImage here controls whether the delete row is offered and what
            // path later uploads send.
            oldProfileImage = customerInfo.getUserprofileimagePath();

            if (oldProfileImage != null && !oldProfileImage.isEmpty()) {
                // A path starting with https is loaded as a full URL. Any other value is appended
                // to the PROFILE_URL string resource; for example, a stored abc.jpg becomes
                // PROFILE_URL followed by abc.jpg.
                if (oldProfileImage.startsWith("https")) {

                    Glide.with(context).load(customerInfo.getUserprofileimagePath()).apply(new RequestOptions().override(constants.PROFILE, constants.PROFILE)
                            .circleCrop()
                            .error(R.drawable.ic_noprofile)
                            .placeholder(R.drawable.ic_noprofile)).into(ivProf);

                } else {
                    System.out.println("imagePath() " + getResources().getString(R.string.PROFILE_URL)
                            + customerInfo.getUserprofileimagePath());

                    String imagePath = getResources().getString(R.string.PROFILE_URL)
                            + customerInfo.getUserprofileimagePath();

                    System.out.println("imagePath() " + imagePath);

                    Glide.with(context).load(imagePath).apply(new RequestOptions().override(constants.PROFILE, constants.PROFILE)
                            .circleCrop()
                            .error(R.drawable.ic_noprofile)
                            .placeholder(R.drawable.ic_noprofile)).into(ivProf);

                }
            } else {
                // A null or empty path shows ic_emptyprofile, which differs from the ic_noprofile
                // drawable Glide uses while loading and on error.
                ivProf.setImageResource(R.drawable.ic_emptyprofile);
            }
        } catch (Exception e) {
            // Any exception, such as a null profile, is swallowed, leaving the header as it was.
            e.getMessage();
        }
    }

    private void showProgressBar() {
        // Shows the overlay on show; hideProgressBar hides it. Each request callback hides it
        // again when it finishes.
        linearProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        linearProgress.setVisibility(View.GONE);
    }
}
