/*
 * Runs the vendor's form for posting a rental product. The vendor picks a category from a grid
 * read from the Session cache, which loads that category's subcategories and brands into two
 * spinners; then fills text fields, sets a next-available date and attaches up to five photos from
 * the camera or the gallery. Camera photos live in five numbered bitmap and content-URI slots
 * counted by index, while gallery picks live in imagesList as compressed file paths. A successful
 * camera result nulls imagesList and any gallery result nulls the camera URIs, so Post finds at
 * most one of the two sources set. Post checks the fields in a fixed order, builds five multipart
 * parts, fills empty parts with the first image and sends everything in one Retrofit call, opening
 * the product detail screen when an id comes back.
 */
package com.garvolia.rentd.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.ClipData;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvolia.rentd.Interface.RetrofitAPI;
import com.garvolia.rentd.R;
import com.garvolia.rentd.activity.DashBoard;
import com.garvolia.rentd.activity.ProductDetail;
import com.garvolia.rentd.common.ChooseImageUtils;
import com.garvolia.rentd.common.Common;
import com.garvolia.rentd.common.CommonToast;
import com.garvolia.rentd.common.Constants;
import com.garvolia.rentd.common.DatabaseHelper;
import com.garvolia.rentd.common.Session;
import com.garvolia.rentd.common.UnCaughtException;
import com.garvolia.rentd.model.Brand_Model;
import com.garvolia.rentd.model.SubCategory_Model;
import com.garvolia.rentd.object.Brand;
import com.garvolia.rentd.object.Category;
import com.garvolia.rentd.object.SubCategory;
import com.garvolia.rentd.pojo.ResponsePOJO;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own click, date-set, text-watch and checked-change listener, so each
 * callback below tells its sources apart by view id. The lint suppression covers the constructor
 * that takes the host activity, which the framework cannot call when it re-creates a fragment.
 */
@SuppressLint("ValidFragment")
public class AddProduct extends Fragment implements View.OnClickListener ,DatePickerDialog.OnDateSetListener,TextWatcher,CompoundButton.OnCheckedChangeListener{

    /**
     * Host activity used for the action bar title in onCreateView, so the constructor or the
     * fallback in onCreate must set it before the view is built.
     */
    private DashBoard dashBoardAct;
    /**
     * This is the framework (android.app) manager, not the support one, because
     * datePickerDialog.show receives it. It stays null if onCreate ran while detached.
     */
    private  FragmentManager fragmentManager;
    /**
     * A new sheet is built on each tap of the upload icon. The camera and gallery rows inside it
     * call dismiss on this same instance.
     */
    private BottomSheetDialog bottomSheetDialog;
    private RecyclerView rvCategory;
    private Button btnCancel, btnPostProduct;
    /**
     * Built once in onCreate with today as both the start and the minimum date, then reused for
     * every tap on the date text.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Index into Common.monthValuesArray; that entry multiplies the daily rent into the monthly
     * rent. It is assigned only in onCreate.
     */
    private int currentMonth=0;
    private TextView txtCategory,tvNextAvailDate;
    /**
     * Preview slots one to five. Each view pairs with the checkbox, bitmap, content URI and
     * multipart part of the same number.
     */
    private ImageView ivProductImage1,ivProductImage2,ivProductImage3,ivProductImage4,ivProductImage5;
    private ImageView ivUploadImage;
    /**
     * Remove controls shown beside each preview. In gallery mode each checkbox's tag holds the
     * compressed path of its image, so a tap can find that image in imagesList.
     */
    private CheckBox chkProduct1,chkProduct2,chkProduct3,chkProduct4,chkProduct5;
    private EditText edtTerms, edtHeight, edtWeight, edtSize,edtModel,edtColor,edtProductDesc, edtProductName,edtProductQuantity,
            edtProductRent,edtProductRentWeek,edtProductRentMonth,edtProductSpec;
    private CheckBox chkAvailable;
    private RetrofitAPI api;
    private Context context;
    private CommonToast commonToast;
    private Common common;
    /**
     * Filled from the name lists. Once the API has answered, a spinner position is also the index
     * into the matching id list.
     */
    private Spinner spinnerSubCategory, spinnerBrand;
    private ArrayAdapter<String> adapter_subcategory, adapter_brand;
    private String[] subCategoryArray, brandArray;
    /**
     * These request codes serve both the permission requests and the activity results, so
     * onRequestPermissionsResult and onActivityResult branch on the same values.
     */
    private final int CAMERA_ACTION_CODE = 1;
    private final int GALLERY_ACTION_CODE = 2;
    /**
     * Parallel lists. The three category lists share one index, which categoryPos points into.
     * Once the API fills the subcategory and brand lists, each name and id pair starts with a
     * placeholder.
     */
    private final ArrayList<String> listCategoryId = new ArrayList<>(), listCategoryName = new ArrayList<>(), listCategoryImage = new ArrayList<>(),
            ListSubCategoryId = new ArrayList<>(), ListSubCategoryName = new ArrayList<>(), ListBrandId = new ArrayList<>(),
            ListBrandName = new ArrayList<>();
    /**
     * Ids sent with the product, set on each Post from the grid and the spinners.
     */
    private String category, subcategory, brand = "0";
    /**
     * Form values copied from the views on Post and read by postProductTestTask. Size, height and
     * weight fall back to "0" there because they are parsed as integers.
     */
    private String productName, productDescription, productQuantity, rentPerDay, productColor = "0", productModel = "0",
            productSpec = "", productTerms = "0", nextAvailableDate, productIsAvailable = "true", productSize = "0", productHeight = "0", productWeight = "0";
    /**
     * Vendor id read from the local database in onCreate and sent as a string with every post.
     */
    private Long vendorId = 0L;
    /**
     * Content URIs made from camera bitmaps by Common.getImageUri. On Post each non-null one is
     * resolved to a file through Common.getPath and becomes the part with the same number.
     */
    private Uri capturedImage1 = null, capturedImage2 = null, capturedImage3= null, capturedImage4= null, capturedImage5= null;
    /**
     * index counts camera photos and stops the upload sheet at five. categoryPos is the grid
     * position of the last clicked category, read on Post.
     */
    private int index = 0, categoryPos;
    /**
     * Camera thumbnails taken from the result's data extra. A null entry marks a free slot for the
     * next capture.
     */
    private Bitmap imagePath1 = null, imagePath2 = null, imagePath3 = null, imagePath4 = null, imagePath5 = null;
    /**
     * Compressed file paths of the last gallery selection in selection order, or null after a
     * camera result. Its order, not the preview slot, decides which part each path fills.
     */
    private ArrayList<String> imagesList = null;
    /**
     * Parts handed to the upload call. They are fields, so a value set by one Post attempt remains
     * for the next until a gallery result nulls all five.
     */
    private MultipartBody.Part image1 = null, image2 = null, image3 = null, image4 = null, image5 = null;
    private LinearLayout linearProgress = null;
    private Session session = null;
    private Constants constants = null;

    public AddProduct(DashBoard dashboardObj, String dashboardString) {
        // Keeps the host activity passed by the caller so onCreate need not look it up.
        this.dashBoardAct = dashboardObj;
    }

    /**
     * Used when the framework re-creates the fragment; onCreate then takes the host from the
     * activity it is attached to.
     */
    public AddProduct() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Common supplies network checks, Retrofit, date text and view enabling. CommonToast shows
        // every message this form raises.
        common = new Common(getActivity());
        commonToast = new CommonToast(getActivity());
        if (dashBoardAct == null) {
            dashBoardAct = (DashBoard) getActivity();
        }

        //Constants Instance
        constants = new Constants();

        // Activity context kept for Glide, content queries, permission checks and intents.
        context = getActivity();
        //Session Instance
        session = new Session(context);

        // Retrofit interface shared by the subcategory, brand and post calls.
        api = common.initRetrofit();
        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());

        // Today's calendar sets the picker's initial date, and setMinDate with the same calendar
        // keeps earlier days from being chosen.
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        datePickerDialog = DatePickerDialog.newInstance(AddProduct.this, now.get(Calendar.YEAR),
                now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setCancelable(true);
        datePickerDialog.setAccentColor(getResources().getColor(R.color.colorPrimary));
        datePickerDialog.setMinDate(now);
        // Selects entry two of Common.monthValuesArray for the monthly rent that onTextChanged
        // computes.
        currentMonth = 2;
        // The framework manager is needed by datePickerDialog.show in onClick. If the fragment is
        // not attached here, it stays null.
        if (getActivity() != null){
            fragmentManager = getActivity().getFragmentManager();
        }

        //Get VendorId from Database
        vendorId = Long.valueOf(databaseHelper.getVendorId());

        // Catch Exception if any
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_addproduct_new, container, false);
        // Relies on onCreate having set dashBoardAct, since the lifecycle calls onCreate before
        // onCreateView. The options-menu flag set next is what makes onPrepareOptionsMenu and
        // onOptionsItemSelected run for this fragment.
        dashBoardAct.getSupportActionBar().setTitle("Post Product");
        //Add menu icons
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtCategory = (TextView) view.findViewById(R.id.txtCategory);
        tvNextAvailDate = (TextView) view.findViewById(R.id.tvNextAvailDate);
        ivProductImage1 = (ImageView) view.findViewById(R.id.ivProductImage1);
        ivProductImage2 = (ImageView) view.findViewById(R.id.ivProductImage2);
        ivProductImage3 = (ImageView) view.findViewById(R.id.ivProductImage3);
        ivProductImage4 = (ImageView) view.findViewById(R.id.ivProductImage4);
        ivProductImage5 = (ImageView) view.findViewById(R.id.ivProductImage5);
        ivUploadImage = (ImageView) view.findViewById(R.id.ivUploadImage);
        chkProduct1 = (CheckBox) view.findViewById(R.id.chkProduct1);
        chkProduct2 = (CheckBox) view.findViewById(R.id.chkProduct2);
        chkProduct3 = (CheckBox) view.findViewById(R.id.chkProduct3);
        chkProduct4 = (CheckBox) view.findViewById(R.id.chkProduct4);
        chkProduct5 = (CheckBox) view.findViewById(R.id.chkProduct5);
        // Registered before any image exists. onCheckedChanged acts only on presses, so visibility
        // or tag changes made in code do not remove images.
        chkProduct1.setOnCheckedChangeListener(this);
        chkProduct2.setOnCheckedChangeListener(this);
        chkProduct3.setOnCheckedChangeListener(this);
        chkProduct4.setOnCheckedChangeListener(this);
        chkProduct5.setOnCheckedChangeListener(this);
        edtProductName = (EditText) view.findViewById(R.id.edtProductName);
        edtProductDesc = (EditText) view.findViewById(R.id.edtProductDesc);
        edtProductQuantity = (EditText) view.findViewById(R.id.edtProductQuantity);
        edtProductRent = (EditText) view.findViewById(R.id.edtRentPerDay);
        edtProductRentWeek = (EditText) view.findViewById(R.id.edtProductRentWeek);
        edtProductRentMonth = (EditText) view.findViewById(R.id.edtProductRentMonth);
        edtColor = (EditText) view.findViewById(R.id.edtColor);
        edtSize = (EditText) view.findViewById(R.id.edtSize);
        edtModel = (EditText) view.findViewById(R.id.edtModel);
        edtHeight = (EditText) view.findViewById(R.id.edtHeight);
        edtWeight = (EditText) view.findViewById(R.id.edtWeight);
        edtProductSpec = (EditText) view.findViewById(R.id.edtProductSpec);
        edtTerms = (EditText) view.findViewById(R.id.edtTerms);
        spinnerSubCategory = (Spinner)view.findViewById(R.id.spinnerSubCategory);
        spinnerBrand = (Spinner)view.findViewById(R.id.spinnerBrand);
        chkAvailable = (CheckBox) view .findViewById(R.id.chkAvailable);
        rvCategory = (RecyclerView) view.findViewById(R.id.rvCategory);

        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnPostProduct = (Button) view.findViewById(R.id.btnPostProduct);
        linearProgress = (LinearLayout) view.findViewById(R.id.linearProgress);

        chkAvailable.setTypeface(Common.setTypefaceMedium());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onViewCreated, so every view field used below is already bound.
        super.onActivityCreated(savedInstanceState);
        rvCategory.setHasFixedSize(true);
        // Four category tiles per row.
        GridLayoutManager categoryLayoutManager = new GridLayoutManager(getActivity(), 4);
        rvCategory.setLayoutManager(categoryLayoutManager);
        // Prefills today's date, so a Post without touching the picker sends today through
        // Common.convertDBDate.
        tvNextAvailDate.setText(common.getCurrentDate());
        tvNextAvailDate.setOnClickListener(this);
        ivUploadImage.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnPostProduct.setOnClickListener(this);
        // Only the daily rent field has a watcher. Typing in it overwrites the weekly and monthly
        // fields.
        edtProductRent.addTextChangedListener(this);

        // Spinner placeholders and the category grid are set up only when online. Offline, the
        // spinners get no adapter and the grid stays empty.
        if (!common.isInternetAvailable(context)) {
            commonToast.showNoInternetToast();
        } else {
            putValues();
            getCategoryList();
        }
    }

    /**
     * Method to put spinner values to adapter
     */
    private void putValues() {
        // Adds the placeholder name only. The id lists stay empty until getAllSubCategories or
        // getAllBrand rebuild both lists with a matching "0". Until then each spinner holds a
        // single item at position 0, which Post rejects for the subcategory.
        ListSubCategoryName.add("Select");
        // Without an attached activity the adapters cannot be built, though the placeholder names
        // are still added.
        if (getActivity() != null){
            subCategoryArray = ListSubCategoryName.toArray(new String[ListSubCategoryName.size()]);
            adapter_subcategory = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_sel_item, subCategoryArray);
            adapter_subcategory.setDropDownViewResource(R.layout.simple_spinner_item);
            spinnerSubCategory.setAdapter(adapter_subcategory);

            ListBrandName.add("Select");
            brandArray = ListBrandName.toArray(new String[ListBrandName.size()]);
            adapter_brand = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_sel_item, brandArray);
            adapter_brand.setDropDownViewResource(R.layout.simple_spinner_item);
            spinnerBrand.setAdapter(adapter_brand);
        }
    }

    /**
     * One handler, switched by view id, for the buttons, the upload icon, the camera and gallery
     * rows of the bottom sheet, and the date text.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){

            // Cancel restores the app title on the shared toolbar and pops every back stack entry,
            // because a null name with the inclusive flag pops down to the bottom.
            case R.id.btnCancel:
                try {
                    DashBoard.toolbar.setTitle(getResources().getString(R.string.app_name));
                    if (getFragmentManager() != null){
                        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btnPostProduct:
                // Checked first, so an offline tap shows only the no-internet toast and skips
                // validation.
                if (!common.isInternetAvailable(context)) {
                    commonToast.showNoInternetToast();
                } else {
                    // Checks run in a fixed order and stop at the first failure, each with its own
                    // toast. Quantity rejects only negatives, so 0 passes; daily rent rejects only
                    // exactly 0.
                    if (edtProductName.getText().toString().isEmpty()) {
                        commonToast.showFailureToast("Enter Product Name");
                    } else if (txtCategory.getText().toString().isEmpty()) {
                        commonToast.showFailureToast("Enter Category");
                    } else if (spinnerSubCategory.getSelectedItemPosition() == 0) {
                        commonToast.showFailureToast("Select SubCategory");
                    } else if (edtProductDesc.getText().toString().isEmpty()) {
                        commonToast.showFailureToast("Enter Product Description");
                    } else if (edtProductQuantity.getText().toString().isEmpty()) {
                        commonToast.showFailureToast("Enter Product Quantity");
                    } else if (Integer.valueOf(edtProductQuantity.getText().toString()) < 0) {
                        commonToast.showFailureToast("Enter valid Product Quantity");
                    } else if (edtProductRent.getText().toString().isEmpty()) {
                        commonToast.showFailureToast("Enter Rent per Day");
                    }else if (Integer.valueOf(edtProductRent.getText().toString()) == 0) {
                        commonToast.showFailureToast(getResources().getString(R.string.entervalidrent));
                    }else if (edtProductRentWeek.getText().toString().isEmpty()) {
                        commonToast.showFailureToast("Enter Rent per Week");
                    } else if (edtProductRentMonth.getText().toString().isEmpty()) {
                        commonToast.showFailureToast("Enter Rent per Month");
                    } else if (edtProductSpec.getText().toString().isEmpty()) {
                        commonToast.showFailureToast("Enter Product Specification");
                    }  else {
                        productName = edtProductName.getText().toString();
                        // categoryPos indexes listCategoryId, which has the same order as the grid
                        // that set it.
                        category = listCategoryId.get(categoryPos);
                        int subPos = spinnerSubCategory.getSelectedItemPosition();
                        // Spinner positions and id list indexes line up because both lists start
                        // with the "Select"/"0" placeholder. Position 0 was rejected above for
                        // subcategory. Brand is optional, so an untouched brand spinner, or one whose
                        // list has not arrived, sends id "0".
                        subcategory = ListSubCategoryId.get(subPos);
                        int brandPos = spinnerBrand.getSelectedItemPosition();
                        brand = brandPos > 0 ? ListBrandId.get(brandPos) : "0";
                        productDescription = edtProductDesc.getText().toString();
                        productQuantity = edtProductQuantity.getText().toString();
                        rentPerDay = edtProductRent.getText().toString();
                        productColor = edtColor.getText().toString();
                        productSize = edtSize.getText().toString();
                        productModel = edtModel.getText().toString();
                        productHeight = edtHeight.getText().toString();
                        productWeight = edtWeight.getText().toString();
                        nextAvailableDate = tvNextAvailDate.getText().toString();
                        productSpec = edtProductSpec.getText().toString();
                        productTerms = edtTerms.getText().toString();

                        // Empty optional numbers become "0" because postProductTestTask passes
                        // them to Integer.valueOf, which would throw on an empty string.
                        if (productSize.isEmpty())
                        {productSize = "0";}
                        if (productHeight.isEmpty()) { productHeight = "0";}
                        if (productWeight.isEmpty()) { productWeight = "0";}

                        // The flag is recomputed on every Post, so the checkbox state at the
                        // moment of posting is what gets sent.
                        if (!chkAvailable.isChecked()) { productIsAvailable = "false"; } else { productIsAvailable = "true"; }
                        System.out.println("productIsAvailable " + productIsAvailable);
                        // Camera source. Each non-null URI is resolved to a file and sent under
                        // the part name with the same number, productImagePath1 to
                        // productImagePath5.
                        if (capturedImage1 != null) {
                            File file = new File(Common.getPath(capturedImage1));
                            // Create a request body with file and image media type
                            RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                            // Create MultipartBody.Part using file request-body,file name and part name
                            image1 = MultipartBody.Part.createFormData("productImagePath1", file.getName(), fileReqBody);
                        }
                        if (capturedImage2 != null) {
                            File file = new File(Common.getPath(capturedImage2));
                            // Create a request body with file and image media type
                                RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                            // Create MultipartBody.Part using file request-body,file name and part name
                            image2 = MultipartBody.Part.createFormData("productImagePath2", file.getName(), fileReqBody);
                        }
                        if (capturedImage3 != null) {
                            File file = new File(Common.getPath(capturedImage3));
                            // Create a request body with file and image media type
                                RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                            // Create MultipartBody.Part using file request-body,file name and part name
                            image3 = MultipartBody.Part.createFormData("productImagePath3", file.getName(), fileReqBody);
                        }
                        if (capturedImage4 != null) {
                            File file = new File(Common.getPath(capturedImage4));
                            // Create a request body with file and image media type
                                RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                            // Create MultipartBody.Part using file request-body,file name and part name
                            image4 = MultipartBody.Part.createFormData("productImagePath4", file.getName(), fileReqBody);
                        }
                        if (capturedImage5 != null) {
                            File file = new File(Common.getPath(capturedImage5));
                            // Create a request body with file and image media type
                                    RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                            // Create MultipartBody.Part using file request-body,file name and part name
                            image5 = MultipartBody.Part.createFormData("productImagePath5", file.getName(), fileReqBody);
                        }

                        // Gallery source. The list position picks the part, so after a removal the
                        // remaining paths shift down. Example: picks a, b and c with b removed
                        // leave [a, c], and c becomes part 2 though it was shown in preview 3.
                        if(imagesList != null) {
                            for (int i = 0; i < imagesList.size(); i++) {
                                switch (i) {
                                    case 0:
                                        // Create a request body with file and image media type
                                            File file = new File(imagesList.get(0)); //image path
                                            RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                                        // Create MultipartBody.Part using file request-body,file name and part name
                                        image1 = MultipartBody.Part.createFormData("productImagePath1", file.getName(), fileReqBody);
                                        break;
                                    case 1:
                                        file = new File(imagesList.get(1)); //image path
                                        fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                                        image2 = MultipartBody.Part.createFormData("productImagePath2", file.getName(), fileReqBody);
                                        break;
                                    case 2:
                                        file = new File(imagesList.get(2)); //image path
                                        fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                                        image3 = MultipartBody.Part.createFormData("productImagePath3", file.getName(), fileReqBody);
                                        break;
                                    case 3:
                                        file = new File(imagesList.get(3)); //image path
                                        fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                                        image4 = MultipartBody.Part.createFormData("productImagePath4", file.getName(), fileReqBody);
                                        break;
                                    case 4:
                                        file = new File(imagesList.get(4)); //image path
                                        fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                                        image5 = MultipartBody.Part.createFormData("productImagePath5", file.getName(), fileReqBody);
                                        break;
                                }
                            }
                        }

                        //When multiselect, set null images to first image
                        if(imagesList != null && imagesList.size() > 0 && image1 != null){
                            // Example: two gallery picks a and b fill parts 1 and 2 from the list,
                            // and parts 3, 4 and 5 all carry a again. This block leaves no part
                            // null.
                            if (image2 == null){
                                File file = new File(imagesList.get(0)); //image path
                                RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                                image2 = MultipartBody.Part.createFormData("productImagePath2", file.getName(), fileReqBody);
                            }
                            if (image3 == null){
                                File file = new File(imagesList.get(0)); //image path
                                RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                                image3 = MultipartBody.Part.createFormData("productImagePath3", file.getName(), fileReqBody);
                            }
                            if (image4 == null){
                                File file = new File(imagesList.get(0)); //image path
                                RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                                image4 = MultipartBody.Part.createFormData("productImagePath4", file.getName(), fileReqBody);
                            }
                            if (image5 == null){
                                File file = new File(imagesList.get(0)); //image path
                                RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                                image5 = MultipartBody.Part.createFormData("productImagePath5", file.getName(), fileReqBody);
                            }
                        }

                        //When captured from camera, set null images to first image
                        if(capturedImage1  != null){
                            // The test is on the URI slots, not the parts. With photos in slots 1
                            // and 3, parts 2, 4 and 5 are rebuilt from photo 1 while part 3 keeps
                            // photo 3.
                            if (capturedImage2 == null){
                                File file = new File(Common.getPath(capturedImage1));
                                // Create a request body with file and image media type
                                RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                                // Create MultipartBody.Part using file request-body,file name and part name
                                image2 = MultipartBody.Part.createFormData("productImagePath2", file.getName(), fileReqBody);
                            }
                            if (capturedImage3 == null){
                                File file = new File(Common.getPath(capturedImage1));
                                // Create a request body with file and image media type
                                RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                                // Create MultipartBody.Part using file request-body,file name and part name
                                image3 = MultipartBody.Part.createFormData("productImagePath3", file.getName(), fileReqBody);
                            }
                            if (capturedImage4 == null){
                                File file = new File(Common.getPath(capturedImage1));
                                // Create a request body with file and image media type
                                RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                                // Create MultipartBody.Part using file request-body,file name and part name
                                image4 = MultipartBody.Part.createFormData("productImagePath4", file.getName(), fileReqBody);
                            }
                            if (capturedImage5 == null){
                                File file = new File(Common.getPath(capturedImage1));
                                // Create a request body with file and image media type
                                RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                                // Create MultipartBody.Part using file request-body,file name and part name
                                image5 = MultipartBody.Part.createFormData("productImagePath5", file.getName(), fileReqBody);
                            }
                        }
                        System.out.println("image1 = " + image1);
                        System.out.println("image2 = " + image2);
                        System.out.println("image3 = " + image3);
                        System.out.println("image4 = " + image4);
                        System.out.println("image5 = " + image5);
                        // At least one part is required. When the first camera slot or the gallery
                        // list supplies part 1, the fill steps above leave all five set.
                        if ((image1 == null) && (image2 == null) && (image3 == null) && (image4 == null) && (image5 == null)) {
                            commonToast.showFailureToast(getResources().getString(R.string.noimage));
                        } else {
                                    // A second connectivity check guards the upload call itself.
                                    if (!common.isInternetAvailable(context)) {
                                        commonToast.showNoInternetToast();
                                    } else {
                                        // Views stay disabled and the progress overlay stays shown
                                        // until a callback in postProductTestTask re-enables them.
                                        common.disableAllViews(getActivity());
                                        showProgressBar();
                                        postProductTestTask(image1, image2, image3, image4, image5);}
                        }

                    }
                }
                break;

            case R.id.ivUploadImage:
                if (getActivity() != null){
                    // The sheet is rebuilt on each tap. If the fragment is detached, the previous
                    // sheet, or null, is used instead.
                    bottomSheetDialog = new BottomSheetDialog(getActivity());
                }
                bottomSheetDialog.setContentView(R.layout.uploadimagepopup);

                LinearLayout linearCamera = (LinearLayout) bottomSheetDialog.findViewById(R.id.linearCamera);
                LinearLayout linearGallery = (LinearLayout) bottomSheetDialog.findViewById(R.id.linearGallery);

                if (linearCamera != null) {
                    linearCamera.setOnClickListener(this);
                }
                if (linearGallery != null) {
                    linearGallery.setOnClickListener(this);
                }
                if (bottomSheetDialog.getWindow() != null){
                    bottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    bottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
                }
                System.out.println("iameg index = " + index);
                // Five camera photos (index 5) or five gallery paths block the sheet with the
                // limit message. The sheet is set up either way but shown only below the limit.
                if (index > 4){
                    commonToast.showFailureToast(getResources().getString(R.string.max));
                }else if (imagesList != null && imagesList.size() > 4){
                    commonToast.showFailureToast(getResources().getString(R.string.max));
                }else{
                    bottomSheetDialog.show();
                }
                ivUploadImage.setVisibility(View.VISIBLE);
                break;

            case R.id.linearCamera:
                // Dismissed first. These rows exist only inside bottomSheetDialog, so this case
                // runs only after the sheet was shown.
                bottomSheetDialog.dismiss();
                // From Android 6 on, camera permission is asked at run time. The request also asks
                // for external storage write, and onRequestPermissionsResult reads only the first
                // grant, the camera one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_ACTION_CODE);
                    } else {
                        // No output URI is given, so the camera app returns only a small bitmap in
                        // the data extra, which onActivityResult stores.
                        Intent takePicture = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(takePicture, CAMERA_ACTION_CODE);
                    }
                } else {
                    Intent takePicture = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(takePicture, CAMERA_ACTION_CODE);
                }
                break;

            case R.id.linearGallery:
                // Resets the camera photo counter as soon as the gallery is chosen, even if the
                // picker is later cancelled.
                index = 0;
                bottomSheetDialog.dismiss();

                // From Android 6 on, storage read is asked at run time; once granted,
                // onRequestPermissionsResult opens the picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, GALLERY_ACTION_CODE);

                    } else {
                        // EXTRA_ALLOW_MULTIPLE exists from API 18, so older devices get a
                        // single-choice picker.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true); //added for multiple image selection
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
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true); //added for multiple image selection
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_ACTION_CODE);
                    } else {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_ACTION_CODE);
                    }
                }
                break;

            case R.id.tvNextAvailDate:
                // Uses the framework manager taken in onCreate; the chosen date comes back through
                // onDateSet.
                datePickerDialog.show(fragmentManager, "Datepickerdialog");
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request codes double as permission request codes. grantResults[0] is the first
        // permission asked for: camera here, storage read below.
        if (requestCode == CAMERA_ACTION_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent takePicture = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(takePicture, CAMERA_ACTION_CODE);
            } else {
                commonToast.showCommonToast("Camera access denied");
            }
        }
        if (requestCode == GALLERY_ACTION_CODE) {
            // Below API 18 the picker opens without reading the grant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true); //added for multiple image selection
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_ACTION_CODE);
                } else {
                    commonToast.showCommonToast("Gallery access denied");
                }
            }else{
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_ACTION_CODE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        // Results arrive with the request codes used in onClick and onRequestPermissionsResult;
        // other codes change nothing.
        switch (requestCode) {
            case CAMERA_ACTION_CODE:
                // Only a successful capture changes state. A cancelled camera leaves the slots,
                // previews and imagesList as they were.
                if (resultCode == Activity.RESULT_OK) {
                    // All previews are hidden first and then redrawn from the bitmap slots, so a
                    // slot emptied by a removal stays hidden.
                    ivProductImage1.setVisibility(View.GONE);
                    ivProductImage2.setVisibility(View.GONE);
                    ivProductImage3.setVisibility(View.GONE);
                    ivProductImage4.setVisibility(View.GONE);
                    ivProductImage5.setVisibility(View.GONE);
                    chkProduct1.setVisibility(View.GONE);
                    chkProduct2.setVisibility(View.GONE);
                    chkProduct3.setVisibility(View.GONE);
                    chkProduct4.setVisibility(View.GONE);
                    chkProduct5.setVisibility(View.GONE);
                    // Dropping the gallery list makes Post use the camera slots only.
                    imagesList = null;

                    // index counts the camera photos, 0 to 5. Each successful capture fills the
                    // first empty slot, so a removed photo's slot is used again rather than a kept
                    // photo overwritten, and counts one more. A sixth capture falls to default and
                    // only shows an error.
                    int slot = imagePath1 == null ? 0 : imagePath2 == null ? 1 : imagePath3 == null ? 2
                            : imagePath4 == null ? 3 : imagePath5 == null ? 4 : index;
                    // Example: photos in slots 1, 2 and 3, with slot 2 removed, give slot value 1,
                    // so the new photo fills imagePath2 and index goes from 2 back to 3.
                    switch (slot) {
                        case 0:
                            //Get First Image
                            if (imageReturnedIntent != null && imageReturnedIntent.getExtras() != null) {
                                imagePath1 = (Bitmap) imageReturnedIntent.getExtras().get("data");
                            }
                            // getImageUri turns the bitmap into a content URI that Post later
                            // resolves to a file. When the result has no extras, the slot's bitmap
                            // stays null and getImageUri receives that null.
                            capturedImage1 = Common.getImageUri(context, imagePath1);
                            //Show dynamic imageviews
                            showFirstProductCamera();
                            index++;
                            break;

                        case 1:
                            if (imageReturnedIntent != null && imageReturnedIntent.getExtras() != null) {
                                imagePath2 = (Bitmap) imageReturnedIntent.getExtras().get("data");
                            }
                            capturedImage2 = Common.getImageUri(context, imagePath2);
                            //Show dynamic imageviews
                            showSecondProductCamera();

                            index++;
                            break;

                        case 2:
                            if (imageReturnedIntent != null && imageReturnedIntent.getExtras() != null) {
                                imagePath3 = (Bitmap) imageReturnedIntent.getExtras().get("data");
                            }
                            capturedImage3 = Common.getImageUri(context, imagePath3);
                            //Show dynamic imageviews
                            showThirdProductCamera();
                            index++;
                            break;

                        case 3:
                            if (imageReturnedIntent != null && imageReturnedIntent.getExtras() != null) {
                                imagePath4 = (Bitmap) imageReturnedIntent.getExtras().get("data");
                            }
                            capturedImage4 = Common.getImageUri(context, imagePath4);
                            //Show dynamic imageviews
                            showFourthProductCamera();
                            index++;
                            break;

                        case 4:
                            if (imageReturnedIntent != null && imageReturnedIntent.getExtras() != null) {
                                imagePath5 = (Bitmap) imageReturnedIntent.getExtras().get("data");
                            }
                            capturedImage5 = Common.getImageUri(context, imagePath5);
                            //Show dynamic imageviews
                            showFifthProductCamera();
                            index++;
                            break;

                        default:
                            // Reached when all five bitmaps are set and index lies outside 0 to 4.
                            // The photo is dropped, and the limit message shows if index exceeds
                            // 4.
                            if (imageReturnedIntent != null && index > 4) {
                                commonToast.showFailureToast(getResources().getString(R.string.imageuploaderror));
                            }
                            break;
                    }
                    // every kept photo shows again, whichever slot was filled
                    showFifthProductCamera();
                }
                break;
            case GALLERY_ACTION_CODE:
                // This reset runs before the result code is checked. A cancelled picker therefore
                // also hides the previews and drops the camera URIs and any parts built by an
                // earlier Post.
                ivProductImage1.setVisibility(View.GONE);
                ivProductImage2.setVisibility(View.GONE);
                ivProductImage3.setVisibility(View.GONE);
                ivProductImage4.setVisibility(View.GONE);
                ivProductImage5.setVisibility(View.GONE);
                chkProduct1.setVisibility(View.GONE);
                chkProduct2.setVisibility(View.GONE);
                chkProduct3.setVisibility(View.GONE);
                chkProduct4.setVisibility(View.GONE);
                chkProduct5.setVisibility(View.GONE);
                image1 = null;
                image2 = null;
                image3 = null;
                image4 = null;
                image5 = null;
                capturedImage1 = null;
                capturedImage2 = null;
                capturedImage3 = null;
                capturedImage4 = null;
                capturedImage5 = null;

                if (resultCode == Activity.RESULT_OK) {
                    if (imageReturnedIntent != null) {
                        try {
                            // A fresh list per result, so a new selection replaces the previous
                            // one rather than adding to it.
                            imagesList = new ArrayList<>();
                            //Result carries a data uri
                            if (imageReturnedIntent.getData() != null) {
                                // When a result carries both a data URI and clip data, the clip
                                // data wins and every clipped item is used.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    ClipData mClipData = imageReturnedIntent.getClipData();
                                    if (mClipData != null) {
                                        // More than five picks are refused with an error toast,
                                        // leaving imagesList empty and every preview hidden.
                                        if (mClipData.getItemCount() <= 5){
                                            for (int i = 0; i < mClipData.getItemCount(); i++) {

                                                ClipData.Item item = mClipData.getItemAt(i);
                                                Uri selectedImage = item.getUri();

                                                String selectedImagePath = null;

                                                // The path is resolved by API level and then
                                                // compressed. The compressed path goes into
                                                // imagesList and into the checkbox tag, so both hold
                                                // the same string for the later indexOf.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                    selectedImagePath = getRealPathFromURI_API19(selectedImage);
                                                } else {
                                                    selectedImagePath = getRealPathFromURI_API11to18(selectedImage);
                                                }
                                                selectedImagePath = ChooseImageUtils.compressImage(selectedImagePath, getActivity());
                                                imagesList.add(selectedImagePath);

                                                // Pick order maps to preview slots one to five; the
                                                // count check above keeps i below 5.
                                                switch (i){
                                                    case 0:
                                                        showFirstProduct(selectedImage, selectedImagePath);
                                                        break;

                                                    case 1:
                                                        showSecondProduct(selectedImage, selectedImagePath);
                                                        break;

                                                    case 2:
                                                        showThirdProduct(selectedImage, selectedImagePath);
                                                        break;

                                                    case 3:
                                                        showFourthProduct(selectedImage, selectedImagePath);
                                                        break;

                                                    case 4:
                                                        showFifthProduct(selectedImage, selectedImagePath);
                                                        break;
                                                }
                                            }
                                        }else{
                                            commonToast.showFailureToast(getResources().getString(R.string.imageuploaderror));
                                        }
                                    } else {
                                        // Single pick: one path, shown in the first slot.
                                        Uri selectedImage = imageReturnedIntent.getData();
                                        String selectedImagePath = null;
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            selectedImagePath = AddProduct.this.getRealPathFromURI_API19(selectedImage);
                                        } else {
                                            selectedImagePath = AddProduct.this.getRealPathFromURI_API11to18(selectedImage);
                                        }
                                        selectedImagePath = ChooseImageUtils.compressImage(selectedImagePath, getActivity());
                                        imagesList.add(selectedImagePath);

                                        showFirstProduct(selectedImage, selectedImagePath);
                                    }
                                }
                            }
                            //Result carries only clip data (multiple selection)
                            else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && imageReturnedIntent.getClipData() !=null){
                                    ClipData mClipData = imageReturnedIntent.getClipData();

                                    if (mClipData.getItemCount() <= 5){
                                        for (int i = 0; i < mClipData.getItemCount(); i++) {
                                            ClipData.Item item = mClipData.getItemAt(i);
                                            Uri uri = item.getUri();
                                            String selectedImagePath = null;

                                            // This branch resolves paths only on KitKat and later.
                                            // On lower APIs the path stays null when it reaches
                                            // compressImage.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                selectedImagePath = getRealPathFromURI_API19(uri);
                                            }
                                            selectedImagePath = ChooseImageUtils.compressImage(selectedImagePath, getActivity());
                                            imagesList.add(selectedImagePath);
                                            switch (i){
                                                case 0:
                                                    showFirstProduct(uri, selectedImagePath);
                                                    break;

                                                case 1:
                                                    showSecondProduct(uri, selectedImagePath);
                                                    break;

                                                case 2:
                                                    showThirdProduct(uri, selectedImagePath);
                                                    break;

                                                case 3:
                                                    showFourthProduct(uri, selectedImagePath);
                                                    break;

                                                case 4:
                                                    showFifthProduct(uri, selectedImagePath);
                                                    break;
                                            }
                                        }
                                    }else{
                                        commonToast.showFailureToast(getResources().getString(R.string.imageuploaderror));
                                    }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Redraws every camera slot. Each showNthProductCamera first calls the ones below it, so one
     * call reaches showFirstProductCamera eight times: once directly, once through the second,
     * twice through the third and four times through the fourth, each loading the same bitmap.
     */
    private void showFifthProductCamera() {
        showFirstProductCamera();
        showSecondProductCamera();
        showThirdProductCamera();
        showFourthProductCamera();
        // A slot shows only when its bitmap is set. The caller has already hidden all previews, so
        // empty slots stay hidden.
        if (imagePath5 != null) {
            ivProductImage5.setVisibility(View.VISIBLE);
            chkProduct5.setVisibility(View.VISIBLE);
                // Glide scales the bitmap to a square of constants.PROFILE pixels, with the same
                // fallback drawable as placeholder and on error.
                Glide.with(context).load(imagePath5)
                        .apply(new RequestOptions().override(constants.PROFILE, constants.PROFILE).error(R.drawable.ic_noprofile)
                                .placeholder(R.drawable.ic_noprofile))
                        .into(ivProductImage5);
        }
    }

    /**
     * Draws slots one to four, reaching slot one four times through the nested calls.
     */
    private void showFourthProductCamera() {
        showFirstProductCamera();
        showSecondProductCamera();
        showThirdProductCamera();
        if (imagePath4 != null) {
            ivProductImage4.setVisibility(View.VISIBLE);
            chkProduct4.setVisibility(View.VISIBLE);
                Glide.with(context).load(imagePath4)
                        .apply(new RequestOptions().override(constants.PROFILE, constants.PROFILE).error(R.drawable.ic_noprofile)
                                .placeholder(R.drawable.ic_noprofile))
                        .into(ivProductImage4);
        }
    }

    /**
     * Draws slots one to three; it is also called directly after a capture into the third slot.
     */
    private void showThirdProductCamera() {
        showFirstProductCamera();
        showSecondProductCamera();
        if (imagePath3 != null) {
            ivProductImage3.setVisibility(View.VISIBLE);
            chkProduct3.setVisibility(View.VISIBLE);
                Glide.with(context).load(imagePath3)
                        .apply(new RequestOptions().override(constants.PROFILE, constants.PROFILE).error(R.drawable.ic_noprofile)
                                .placeholder(R.drawable.ic_noprofile))
                        .into(ivProductImage3);
        }
    }

    /**
     * Base of the chain; every other camera draw method ends up here.
     */
    private void showFirstProductCamera() {
        if (imagePath1 != null) {
            ivProductImage1.setVisibility(View.VISIBLE);
            chkProduct1.setVisibility(View.VISIBLE);
                Glide.with(context).load(imagePath1)
                        .apply(new RequestOptions().override(constants.PROFILE, constants.PROFILE).error(R.drawable.ic_noprofile)
                                .placeholder(R.drawable.ic_noprofile))
                        .into(ivProductImage1);
        }
    }

    //For camera images
    private void showSecondProductCamera(){
        showFirstProductCamera();
        if (imagePath2 != null) {
            ivProductImage2.setVisibility(View.VISIBLE);
            chkProduct2.setVisibility(View.VISIBLE);
                Glide.with(context).load(imagePath2)
                        .apply(new RequestOptions().override(constants.PROFILE, constants.PROFILE).error(R.drawable.ic_noprofile)
                                .placeholder(R.drawable.ic_noprofile))
                        .into(ivProductImage2);
        }
    }

    /**
     * Gallery previews load from the picked URI, while the checkbox tag takes the compressed path,
     * which is what imagesList holds.
     */
    private void showFifthProduct(Uri selectedImage, String selectedImagePath) {
        ivProductImage5.setVisibility(View.VISIBLE);
            Glide.with(context).load(selectedImage)
                    .apply(new RequestOptions().override(constants.PROFILE, constants.PROFILE).error(R.drawable.ic_noprofile)
                            .placeholder(R.drawable.ic_noprofile))
                    .into(ivProductImage5);
            chkProduct5.setTag(selectedImagePath);
            chkProduct5.setVisibility(View.VISIBLE);

    }

    private void showFourthProduct(Uri selectedImage, String selectedImagePath) {
        ivProductImage4.setVisibility(View.VISIBLE);
           Glide.with(context).load(selectedImage)
                    .apply(new RequestOptions().override(constants.PROFILE, constants.PROFILE).error(R.drawable.ic_noprofile)
                            .placeholder(R.drawable.ic_noprofile))
                    .into(ivProductImage4);
            chkProduct4.setTag(selectedImagePath);
            chkProduct4.setVisibility(View.VISIBLE);
    }

    private void showThirdProduct(Uri selectedImage, String selectedImagePath) {
        ivProductImage3.setVisibility(View.VISIBLE);
            Glide.with(context).load(selectedImage)
                    .apply(new RequestOptions().override(constants.PROFILE, constants.PROFILE).error(R.drawable.ic_noprofile)
                            .placeholder(R.drawable.ic_noprofile))
                    .into(ivProductImage3);
            chkProduct3.setTag(selectedImagePath);
            chkProduct3.setVisibility(View.VISIBLE);

    }

    private void showSecondProduct(Uri selectedImage, String selectedImagePath) {
        ivProductImage2.setVisibility(View.VISIBLE);
            Glide.with(context).load(selectedImage)
                    .apply(new RequestOptions().override(constants.PROFILE, constants.PROFILE).error(R.drawable.ic_noprofile)
                            .placeholder(R.drawable.ic_noprofile))
                    .into(ivProductImage2);
            chkProduct2.setTag(selectedImagePath);
            chkProduct2.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the camera methods, the gallery methods do not chain: each shows one slot, and the
     * caller hides the others first.
     */
    private void showFirstProduct(Uri selectedImage, String selectedImagePath) {
        ivProductImage1.setVisibility(View.VISIBLE);
            Glide.with(context).load(selectedImage)
                    .apply(new RequestOptions().override(constants.PROFILE, constants.PROFILE).error(R.drawable.ic_noprofile)
                            .placeholder(R.drawable.ic_noprofile))
                    .into(ivProductImage1);
            chkProduct1.setVisibility(View.VISIBLE);
            chkProduct1.setTag(selectedImagePath);
    }

    /**
     * Turns a picked URI into a file path by provider: external storage documents, downloads,
     * other document URIs through MediaStore, and plain content URIs through their _data column.
     * The result is "" when nothing matched, except in the downloads case, which gives null.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private String getRealPathFromURI_API19(Uri uri) {

        String filePath = "";

        if (isExternalStorageDocument(uri)) {

            // Document ids here read type:relative-path. Example: primary:DCIM/a.jpg splits into
            // primary and DCIM/a.jpg, giving the external storage directory plus /DCIM/a.jpg.
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            String type = split[0];

            if ("primary".equalsIgnoreCase(type)) {
                filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
            } else {
                // For another volume, the second external media directory is cut just before its
                // Android folder and the relative path appended. Example:
                // /storage/card/Android/media/app becomes /storage/card/ plus the relative path.
                // With only one media directory the path stays "".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//getExternalMediaDirs() added in API 21
                    File extenal[] = context.getExternalMediaDirs();
                    if (extenal.length > 1) {
                        filePath = extenal[1].getAbsolutePath();
                        filePath = filePath.substring(0, filePath.indexOf("Android")) + split[1];
                    }
                } else {
                    // Before Lollipop the path is built as /storage/, then the volume type from
                    // the id, then the relative path.
                    filePath = "/storage/" + type + "/" + split[1];
                }
            }
        } else if (isDownloadsDocument(uri)) {

            Cursor cursor = null;
            final String column = "_data";
            final String[] projection = {column};

            try {
                // Download entries are queried for the _data column directly. A row returns at
                // once; no row falls through to null.
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    final int index = cursor.getColumnIndexOrThrow(column);
                    filePath = cursor.getString(index);
                    cursor.close();
                    return filePath;
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            filePath = null;
        } else if (DocumentsContract.isDocumentUri(context, uri)) {
            // Only the image type is looked up, by _ID in MediaStore.Images; any other type leaves
            // the path "". An id without a colon serves as both type and id.
            String wholeID = DocumentsContract.getDocumentId(uri);

            // Split at colon, use second item in the array
            String id;
            String type;
            if (wholeID.split(":").length > 1) {
                id = wholeID.split(":")[1];
                type = wholeID.split(":")[0];
            }else {
                id = wholeID.split(":")[0];
                type = wholeID.split(":")[0];
            }
            Uri contentUri = null;
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }
            String[] selectionArgs = {id};
            String[] projection = {MediaStore.Images.Media.DATA};
            if (contentUri != null) {
                Cursor cursor = context.getContentResolver().query(contentUri, projection, MediaStore.Images.Media._ID + "=?", selectionArgs, null);
                if (cursor != null) {
                    String[] cursor_col = {MediaStore.Images.Media.DATA};
                    int columnIndex = cursor.getColumnIndex(cursor_col[0]);
                    if (cursor.moveToFirst()) {
                        filePath = cursor.getString(columnIndex); //gives actual absolute file path
                    }
                    cursor.close();
                }
            }
        } else {
            // Plain content URIs are read from their _data column; the first row wins.
            final String column = "_data";
            final String[] proj = {column};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(column_index);
                }
                cursor.close();
            }
        }
        return filePath;
    }

    @SuppressWarnings("deprecation")
    private String getRealPathFromURI_API11to18(Uri contentUri) {
        // Path lookup for APIs below KitKat. loadInBackground is called directly, so the query
        // runs on the calling thread. The first row's DATA column is the result, or null when
        // there is no cursor.
        String[] proj = {MediaStore.Images.Media.DATA};
        String result = null;
        CursorLoader cursorLoader = new CursorLoader(context, contentUri, proj, null, null, null);
        Cursor cursor = cursorLoader.loadInBackground();

        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
            cursor.close();
        }
        return result;
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        // Matches the authority of the system external storage documents provider.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isDownloadsDocument(Uri uri) {
        // Matches the authority of the system downloads provider.
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    //Set date picker date to ui
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker reports monthOfYear zero-based, so it indexes common.monthArray directly.
        // This text becomes nextAvailableDate on Post and is converted there by
        // Common.convertDBDate.
        String nextAvailDate = (common.monthArray[monthOfYear]) + " " + (dayOfMonth) + ", " + (year);
        tvNextAvailDate.setText(nextAvailDate);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Example: typing 100 sets the weekly rent to 700 and the monthly rent to 100 times
            // the Common.monthValuesArray entry at currentMonth. An empty field clears both; a 0
            // shows the invalid-rent toast and leaves both as they were.
            String s = charSequence.toString();
        if(!s.isEmpty()){

            // The field already holds the new text, so this parses the same value as charSequence.
            if (Integer.valueOf(edtProductRent.getText().toString()) == 0) {
                commonToast.showFailureToast(getResources().getString(R.string.entervalidrent));
            }else{
                //Weekly and monthly rent from the daily rent
                int rentWeek = 7 * Integer.valueOf(charSequence.toString());
                edtProductRentWeek.setText(String.valueOf(rentWeek));
                // currentMonth is 2 from onCreate, so the same entry is used on every keystroke.
                int currentMonthValue = Integer.valueOf(Common.monthValuesArray[currentMonth]);
                int rentMonth = currentMonthValue * Integer.valueOf(charSequence.toString());
                edtProductRentMonth.setText(String.valueOf(rentMonth));
            }
        }else{
            edtProductRentWeek.setText("");
            edtProductRentMonth.setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    //Remove an image when its checkbox is tapped
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed is true only for a user's touch, so changes made in code do not trigger a
        // removal. The checked state itself is not read, so any tap removes.
        if (buttonView.isPressed()){
            switch (buttonView.getId()){
                case R.id.chkProduct1:
                    capturedImage1 = null;
                    imagePath1 = null;
                    // In gallery mode the tag's path locates the entry in imagesList; otherwise
                    // the tap lowers the camera count in index by one.
                    if(imagesList != null && imagesList.size() > 0){
                        String listImagePath1 = chkProduct1.getTag().toString();
                        int imagePos1 = imagesList.indexOf(listImagePath1);
                        imagesList.remove(imagePos1);
                    }else{
                        index--;
                        System.out.println("image index del = " + index);
                    }

                    // Slot one is refilled from the first later slot holding a photo, and that
                    // later slot keeps its photo too. Example: with photos in slots 1, 2 and 3,
                    // removing 1 copies photo 2 into slot 1, so slots 1 and 2 hold the same photo.
                    // Preview 1 stays hidden until the next capture redraws every slot.
                    if (capturedImage2 != null){
                        capturedImage1= capturedImage2;
                    } else if (capturedImage3 != null){
                        capturedImage1= capturedImage3;
                    }else if (capturedImage4 != null){
                        capturedImage1= capturedImage4;
                    }else if (capturedImage5 != null){
                        capturedImage1= capturedImage5;
                    }

                    if (imagePath2 != null){
                        imagePath1= imagePath2;
                    } else if (imagePath3 != null){
                        imagePath1= imagePath3;
                    }else if (imagePath4 != null){
                        imagePath1= imagePath4;
                    }else if (imagePath5 != null){
                        imagePath1= imagePath5;
                    }

                    ivProductImage1.setVisibility(View.GONE);
                    chkProduct1.setVisibility(View.GONE);
                    break;

                case R.id.chkProduct2:
                    // Slots two to five are only cleared, so the next capture refills the lowest
                    // empty slot.
                    imagePath2 = null;
                    capturedImage2 = null;
                    ivProductImage2.setVisibility(View.GONE);
                    chkProduct2.setVisibility(View.GONE);
                    if(imagesList != null && imagesList.size() > 0){
                        String listImagePath2 = chkProduct2.getTag().toString();
                        int imagePos2 = imagesList.indexOf(listImagePath2);
                        imagesList.remove(imagePos2);
                    }else{
                        index--;
                        System.out.println("image index del = " + index);
                    }
                    break;

                case R.id.chkProduct3:
                    imagePath3 = null;
                    capturedImage3 = null;
                    ivProductImage3.setVisibility(View.GONE);
                    chkProduct3.setVisibility(View.GONE);
                    if(imagesList != null && imagesList.size() > 0){
                        String listImagePath3 = chkProduct3.getTag().toString();
                        int imagePos3 = imagesList.indexOf(listImagePath3);
                        imagesList.remove(imagePos3);
                    }else{
                        index--;
                        System.out.println("image index del = " + index);
                    }
                    break;

                case R.id.chkProduct4:
                    imagePath4 = null;
                    capturedImage4 = null;
                    ivProductImage4.setVisibility(View.GONE);
                    chkProduct4.setVisibility(View.GONE);
                    if(imagesList != null && imagesList.size() > 0){
                        String listImagePath4 = chkProduct4.getTag().toString();
                        int imagePos4 = imagesList.indexOf(listImagePath4);
                        imagesList.remove(imagePos4);
                    }else{
                        index--;
                        System.out.println("image index del = " + index);
                    }
                    break;

                case R.id.chkProduct5:
                    imagePath5 = null;
                    capturedImage5 = null;
                    ivProductImage5.setVisibility(View.GONE);
                    chkProduct5.setVisibility(View.GONE);
                    if(imagesList != null && imagesList.size() > 0){
                        String listImagePath5 = chkProduct5.getTag().toString();
                        int imagePos5 = imagesList.indexOf(listImagePath5);
                        imagesList.remove(imagePos5);
                    }else{
                        index--;
                        System.out.println("image index del = " + index);
                    }
                    break;

            }
        }
    }

    //Fetch all categories from session
    private void getCategoryList() {
            // Categories come from the Session cache, not the network. An empty or missing cache
            // leaves the grid without an adapter.
            List<Category> categoryList = session.getCategoryList();
            if (categoryList != null && categoryList.size() > 0){
                getAllCategories(categoryList);
            }
    }

    private void getSubCategoryTask(Long pos) {
        //GetData API call
        Call<SubCategory_Model> call = api.getAllSubCategories( pos, getResources().getString(R.string.customer));
        call.enqueue(new Callback<SubCategory_Model>() {
            @Override
            public void onResponse(@NonNull Call<SubCategory_Model> call, @NonNull Response<SubCategory_Model> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                // The overlay is hidden on both outcomes. After two quick category taps, the
                // response that arrives last fills the spinner, whichever tap it answers.
                hideProgressBar();
                if (response.isSuccessful() && response.body() != null) {
                    List<SubCategory> list_SubCategoryResponse = response.body().getSubCategoryPojo();
                    // A null list leaves the spinner as it was.
                    if (list_SubCategoryResponse != null){
                        getAllSubCategories(list_SubCategoryResponse);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<SubCategory_Model> call, @NonNull Throwable t) {
                hideProgressBar();
            }
        });
    }

    private void getBrand(Long pos) {
        //GetData API call
        Call<Brand_Model> call = api.getAllBrand( pos, getResources().getString(R.string.customer));
        call.enqueue(new Callback<Brand_Model>() {
            @Override
            public void onResponse(@NonNull Call<Brand_Model> call, @NonNull Response<Brand_Model> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                if (response.isSuccessful() && response.body() != null) {
                    List<Brand> list_BrandResponse = response.body().getBrandPojo();
                    if (list_BrandResponse != null){
                        getAllBrand(list_BrandResponse);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<Brand_Model> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Api to post details in multipart form to server
     *
     */
    private void postProductTestTask(MultipartBody.Part imageProfile1, MultipartBody.Part imageProfile2, MultipartBody.Part imageProfile3,
                                     MultipartBody.Part imageProfile4, MultipartBody.Part imageProfile5) {
        // rentPerDay, size, height and weight go through Integer.valueOf here, which is why Post
        // turns empty optional values into "0". The date text goes through Common.convertDBDate,
        // and the vendor id is sent as a string.
        Call<ResponsePOJO> call = api.postProduct(productName, category, subcategory, brand, productDescription, productQuantity, Integer.valueOf(rentPerDay),
                productColor, Integer.valueOf(productSize), productModel, Integer.valueOf(productHeight),
                Integer.valueOf(productWeight), Common.convertDBDate(nextAvailableDate),
                productIsAvailable, productSpec, productTerms, vendorId.toString(),
                imageProfile1, imageProfile2, imageProfile3, imageProfile4, imageProfile5);
        call.enqueue(new Callback<ResponsePOJO>() {
            @Override
            public void onResponse(@NonNull Call<ResponsePOJO> call, @NonNull Response<ResponsePOJO> response) {
                Log.d("CALLBACK", "response.raw().request().url();" + response.raw().request().url());
                // Both callbacks first hide the overlay and re-enable the views that Post
                // disabled.
                hideProgressBar();
                common.enableAllViews(getActivity());
                if (response.isSuccessful()) {
                    btnPostProduct.setClickable(true);
                    try {
                        ResponsePOJO res = response.body();
                        if (res != null) {
                            // Success needs an HTTP success, a body, and a status of true in any
                            // letter case. The returned id is parsed as a long; a 0 id shows the
                            // success toast without opening the detail screen.
                            if (res.getStatus().equalsIgnoreCase("true")) {
                                Long productId = Long.valueOf(res.getProductId());
                                commonToast.showSuccessToast(getResources().getString(R.string.successpostproduct));
                                if (productId != 0){
                                    navigateProductDetail(productId);
                                }
                            } else {
                                System.out.println("post product response = " + response);
                                commonToast.showServerError();
                            }
                        }
                    } catch (Exception e) {
                        // A null status or a failing id conversion throws inside the try and is
                        // printed here, with the views already re-enabled.
                        e.printStackTrace();
                    }
                } else {
                    // A non-success HTTP code shows the server error and keeps the form for
                    // another try.
                    System.out.println("post product response = " + response);
                    commonToast.showServerError();
                    btnPostProduct.setClickable(true);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponsePOJO> call, @NonNull Throwable t) {
                // Network or conversion failure: server error toast, overlay hidden, views
                // re-enabled, form kept.
                commonToast.showServerError();
                hideProgressBar();
                common.enableAllViews(getActivity());
                System.out.println("post product error = " + t.getMessage());
            }
        });
    }

    /**
     * After successfully posting product, navigate to product detail page
     * @param productId
     */
    private void navigateProductDetail(Long productId) {
        try {
            if (getActivity() != null){
                // The detail screen gets the new id and an intentfrom extra of notproduct. The
                // intent is built only while the fragment is attached.
                Intent intent = new Intent(context, ProductDetail.class);
                intent.putExtra("intentfrom", "notproduct");
                intent.putExtra("productId", productId);
                startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //Fill category lists and set the category adapter
    private void getAllCategories(List<Category> list_response) {
        //Clear previous data
        listCategoryId.clear();
        // The three lists are rebuilt together, so one position reads a tile's id, name and image.
        listCategoryName.clear();
        listCategoryImage.clear();
        //get categories from array list
        for (int k = 0; k < list_response.size(); k++) {
            listCategoryId.add(list_response.get(k).categoryID);
            listCategoryName.add(list_response.get(k).categoryName);
            listCategoryImage.add(list_response.get(k).categoryImagePath);
        }

        //set categories
        CategoryAdapter categoryAdapter = new CategoryAdapter();
        // A new adapter per load; it reads the fragment's lists directly rather than keeping its
        // own copy.
        rvCategory.setAdapter(categoryAdapter);
    }

    private void getAllSubCategories(List<SubCategory> list_response) {
        //Clear previous data
        ListSubCategoryId.clear();
        // Example: subcategories A (id 7) and B (id 9) give names Select, A, B and ids 0, 7, 9, so
        // spinner position 2 sends 9.
        ListSubCategoryName.clear();
        ListSubCategoryName.add("Select");
        ListSubCategoryId.add("0");
            //get sub categories from array list
            for (int k = 0; k < list_response.size(); k++) {
                ListSubCategoryId.add(list_response.get(k).subCategoryId);
                ListSubCategoryName.add(list_response.get(k).subCategoryName);
            }
            //set sub categories
            if (getActivity() != null){
                // If the response arrives after the fragment has left its activity, the spinner is
                // not updated, but the lists still are.
                subCategoryArray = ListSubCategoryName.toArray(new String[ListSubCategoryName.size()]);
                adapter_subcategory = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_sel_item, subCategoryArray);
                adapter_subcategory.setDropDownViewResource(R.layout.simple_spinner_item);
                spinnerSubCategory.setAdapter(adapter_subcategory);
            }
    }

    private void getAllBrand(List<Brand> list_response) {
        //Clear previous data
        ListBrandId.clear();
        // Same layout as the subcategory lists. Position 0 is the placeholder that Post turns into
        // brand "0".
        ListBrandName.clear();
        ListBrandName.add("Select");
        ListBrandId.add("0");
        //get brands from array list
        for (int k = 0; k < list_response.size(); k++) {
            ListBrandId.add(list_response.get(k).brandId);
            ListBrandName.add(list_response.get(k).brandName);
        }
        //set brands
        if (getActivity() != null){
            brandArray = ListBrandName.toArray(new String[ListBrandName.size()]);
            adapter_brand = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_sel_item, brandArray);
            adapter_brand.setDropDownViewResource(R.layout.simple_spinner_item);
            spinnerBrand.setAdapter(adapter_brand);
        }
    }

    //Category grid adapter; a click loads sub categories and brands
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            // The tile's position comes back from the tag set in onBindViewHolder and becomes
            // categoryPos. Its name fills the text that Post checks, and its id, parsed as a long,
            // feeds both requests, which run in parallel.
            switch (view.getId()){
                case R.id.linear:
                    categoryPos = Integer.valueOf(view.getTag().toString());
                    txtCategory.setVisibility(View.VISIBLE);
                    txtCategory.setText(listCategoryName.get(categoryPos));

                    //Call subcategory api
                    getSubCategoryTask(Long.valueOf(listCategoryId.get(categoryPos)));

                    //Call Brand API
                    getBrand(Long.valueOf(listCategoryId.get(categoryPos)));

                    break;
            }
        }

        @Override
        public CategoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.adapter_add_category, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The position is stored as a tag so the shared click handler can tell tiles apart.
            holder.linear.setTag(holder.getAdapterPosition());
            holder.linear.setOnClickListener(this);
            // The image URL is the CATEGORY_URL string resource with the stored image path
            // appended. Glide crops it to a circle of constants.CATEGORY pixels and shows the
            // category icon on error.
            holder.tvCategory.setText(listCategoryName.get(position));
            //load category image
                Glide.with(context).load(getResources().getString(R.string.CATEGORY_URL)+listCategoryImage.get(position))
                        .apply(new RequestOptions().error(R.drawable.ic_category)
                                .override(constants.CATEGORY, constants.CATEGORY).circleCrop())
                        .into(holder.ivCategory);
        }

        @Override
        public int getItemCount() {
            // The id list sets the count; the name and image lists have the same length because
            // they are filled together.
            return listCategoryId.size();
        }

        // Provide a reference to the views for each data item
        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Views looked up once per tile and reused on each bind.
             */
            LinearLayout linear;
            TextView tvCategory;
            ImageView ivCategory;

            public ViewHolder(View itemView) {
                super(itemView);
                linear = (LinearLayout) itemView.findViewById(R.id.linear);
                tvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
                ivCategory = (ImageView) itemView.findViewById(R.id.ivCategory);
            }
        }
    }

    private void showProgressBar() {
        // Progress overlay shown during the upload and hidden by every callback.
        linearProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        linearProgress.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // This item, given a home icon in onPrepareOptionsMenu, starts DashBoard with a plain
            // intent; the event still goes on to super.
            case R.id.action_add_prod:
                Intent intent = new Intent(context, DashBoard.class);
                startActivity(intent);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Changes the icons of menu items the host provides, so findItem must find both ids.
        menu.findItem(R.id.action_notify).setIcon(R.drawable.ic_notifications);
        menu.findItem(R.id.action_add_prod).setIcon(R.drawable.ic_home_white);
    }

}
