/*
 * Holds shared codes and key strings as instance fields, so code must create a Constants object
 * before reading any of them. The int fields are small codes, and several groups share values:
 * 100, 200 and 1 each appear under more than one name. Each String key holds exactly its own field
 * name. Many keys differ only by case or by a doubled letter, and because string comparison is
 * case-sensitive each of them is a separate key.
 */
package com.garvolia.rentd.common;

public class Constants {

    /* Business code */
    public int CATEGORY = 100;
    /**
     * CATEGORY above holds 100 and PRODUCT holds 300, so these codes only tell screens apart when
     * compared within the same group.
     */
    public int PRODUCT = 300;
    public int PRODUCTDETAIL = 400;
    /**
     * PROFILE has the same value as CATEGORY (100), so a check against one of these values also
     * matches the other.
     */
    public int PROFILE = 100;
    public int PRODUCT_NON_DASHBOARD = 200;
    /**
     * SUCCESS has the same value as PRODUCT_NON_DASHBOARD (200).
     */
    public int SUCCESS = 200;
    /**
     * ACCESS_CAMERA and ACCESS_GALLERY are 0 and 1, a separate numbering from the action codes
     * below.
     */
    public int ACCESS_CAMERA = 0;
    public int ACCESS_GALLERY = 1;
    /**
     * CAMERA_ACTION_CODE is 1, the same value as ACCESS_GALLERY, so compare it only against other
     * action codes such as GALLERY_ACTION_CODE (2).
     */
    public int CAMERA_ACTION_CODE = 1;
    public int GALLERY_ACTION_CODE = 2;

    /**
     * The value of each key equals its field name, so renaming a field in the IDE does not change
     * the string it holds.
     */
    public String productName = "productName";
    public String categoryId = "categoryId";
    public String subCategoryId = "subCategoryId";
    public String brandId = "brandId";
    public String productDescription = "productDescription";
    public String productQuantity = "productQuantity";
    public String rentPerDay = "rentPerDay";
    public String productColor = "productColor";
    public String productSize = "productSize";
    public String productModel = "productModel";
    public String productHeight = "productHeight";
    public String productWeight = "productWeight";
    public String productNextAvailDate = "productNextAvailDate";
    public String productIsAvailable = "productIsAvailable";
    public String productSpecification = "productSpecification";
    public String productTerms = "productTerms";
    public String vendorId = "vendorId";
    public String customerId = "customerId";
    public String productId = "productId";
    public String vendorZipCode = "vendorZipCode";
    public String latlng = "latlng";
    public String customerAccessToken = "customerAccessToken";
    public String vendorAccessToken = "vendorAccessToken";
    public String rentalStatus = "rentalStatus";
    public String rentalId = "rentalId";
    public String remarks = "remarks";
    public String customerName = "customerName";
    public String mailId = "mailId";
    public String totalAmount = "totalAmount";
    public String rentalfrom = "rentalfrom";
    public String rentalto = "rentalto";
    public String quantity = "quantity";

    /**
     * These doubled-letter keys are separate from productId, productQuantity, orderId and
     * customerId; choosing the wrong one gives a different key.
     */
    public String productIdd = "productIdd";
    public String productQuantityy = "productQuantityy";
    public String orderIdd = "orderIdd";
    public String accessVia = "accessVia";
    public String customerMail = "customerMail";
    public String customerPhone = "customerPhone";
    public String customerPassword = "customerPassword";
    public String otp_Id = "otp_Id";
    public String oneTimePassword = "oneTimePassword";
    public String customerFirstName = "customerFirstName";
    public String customerLastName = "customerLastName";
    public String socialUserName = "socialUserName";
    public String socialEmail = "socialEmail";
    public String socialPhone = "socialPhone";
    public String otp = "otp";
    public String socialUserId = "socialUserId";
    public String socialProfileImage = "socialProfileImage";
    public String facebookAccessToken = "facebookAccessToken";
    public String profileimagepath = "profileimagepath";
    public String categoryName = "categoryName";
    /**
     * categoryID differs from categoryId only in case, so the two are separate keys; the same
     * holds for subCategoryID, customerID, latLng and lastProductID.
     */
    public String categoryID = "categoryID";
    public String subCategoryID = "subCategoryID";
    public String productsName = "productsName";
    public String customerID = "customerID";
    public String latLng = "latLng";
    public String lastProductID = "lastProductID";
    public String indexId = "indexId";
    public String sortBy = "sortBy";
    public String cityId = "cityId";
    public String customerLatLng = "customerLatLng";
    public String lastProductId = "lastProductId";
    public String index = "index";
    public String query = "query";
    public String connectionId = "connectionId";
    public String mutualConnections = "mutualConnections";
    public String primaryConnections = "primaryConnections";
    public String action = "action";
    /**
     * productID is yet another spelling beside productId and productIdd.
     */
    public String productID = "productID";
    public String shippingAddress = "shippingAddress";
    public String shippingLandmark = "shippingLandmark";
    public String shippingcountry = "shippingcountry";
    public String shippingstate = "shippingstate";
    public String shippingcity = "shippingcity";
    public String shippingZipcode = "shippingZipcode";
    public String shippingContact = "shippingContact";
    public String billingAddress = "billingAddress";
    public String billingLandmark = "billingLandmark";
    public String billingcountry = "billingcountry";
    public String billingstate = "billingstate";
    public String billingcity = "billingcity";
    public String billingZipcode = "billingZipcode";
    public String billingContact = "billingContact";
    public String fromDate = "fromDate";
    public String toDate = "toDate";
    /**
     * Quantity and Rent are capitalised variants of quantity and rent and are separate keys.
     */
    public String Quantity = "Quantity";
    public String Rent = "Rent";
    public String checkoutType = "checkoutType";
    public String orderId = "orderId";
    public String rent = "rent";
    public String review = "review";
    public String rating = "rating";
    /**
     * orderID stands beside orderId and orderIdd, and productQuantitY below ends in a capital Y,
     * unlike productQuantity and productQuantityy.
     */
    public String orderID = "orderID";
    public String productQuantitY = "productQuantitY";
    public String totalRent = "totalRent";
    public String customerIdd = "customerIdd";

    /*Register and Login Keys*/
    public String customerMiddleName = "customerMiddleName";
    /**
     * userName differs in case from the Contact US key username further down.
     */
    public String userName = "userName";
    public String password = "password";
    public String mail = "mail";
    public String mobile = "mobile";
    public String address = "address";
    public String countryId = "countryId";
    public String stateId = "stateId";
    public String zipcode = "zipcode";
    public String payment = "payment";
    public String category = "category";
    public String enableEmail = "enableEmail";
    public String enableSms = "enableSms";
    public String loginType = "loginType";
    public String PAN_number = "PAN_number";
    public String GST_number = "GST_number";
    public String bankName = "bankName";
    public String accountType = "accountType";
    public String accountNameHolder = "accountNameHolder";
    public String accountNumber = "accountNumber";
    public String branch = "branch";
    public String IFSC_code = "IFSC_code";
    public String isVendor = "isVendor";
    public String landmark = "landmark";
    /**
     * profileImagePath differs in case from profileimagepath, and rentPerDayy below has a doubled
     * y unlike rentPerDay.
     */
    public String profileImagePath = "profileImagePath";
    public String rentPerDayy = "rentPerDayy";
    /**
     * Length limits as counts of characters or digits: 6 for an OTP, 50 for an email, 15 for a
     * password, 30 for a name and 10 for a number.
     */
    public int otp_max_length = 6;
    public int email_max_length = 50;
    public int password_max_length = 15;
    public int name_max_length = 30;
    public int number_max_length = 10;
    /*Notification*/
    public String read = "1";
    /**
     * The read and unread flags are the strings "1" and "0", not ints, so they must be compared
     * with string equality.
     */
    public String unread = "0";
    /*Contact US*/
    public String username = "username";
    public String mobno = "mobno";
    public String Type = "Type";
    public String Descriptions = "Descriptions";
    public String FeedbackVia = "FeedbackVia";
    /**
     * FeedbackViaValue is the fixed value "1" that goes with the FeedbackVia key.
     */
    public String FeedbackViaValue = "1";
    /**
     * actionCustomer holds the value "customer", not a key name.
     */
    public String actionCustomer = "customer";

    /* Filter & Category keys */
    public String pagerId = "pagerId";
    /**
     * subcategoryID is a third spelling beside subCategoryId and subCategoryID.
     */
    public String subcategoryID = "subcategoryID";
    public String sortbyID = "sortbyID";
}
