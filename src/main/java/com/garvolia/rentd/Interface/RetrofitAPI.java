/*
 * Declares the backend's calls for Retrofit to turn into HTTP requests. Most send form fields, and
 * a few send multipart bodies with images. Each returns a Call whose body is parsed into the named
 * model or into the shared ResponsePOJO. A Call runs only once, by execute or enqueue; DashBoard
 * enqueues them, so its callback gets either the parsed body or the failure.
 */
package com.garvolia.rentd.Interface;

import com.garvolia.rentd.model.Brand_Model;
import com.garvolia.rentd.model.Category_Model;
import com.garvolia.rentd.model.City_Model;
import com.garvolia.rentd.model.ConnectedFriends_Model;
import com.garvolia.rentd.model.Country_Model;
import com.garvolia.rentd.model.CustomerInfoProfile_Model;
import com.garvolia.rentd.model.CustomerInfo_Model;
import com.garvolia.rentd.model.Customer_Model;
import com.garvolia.rentd.model.HowConnected_Model;
import com.garvolia.rentd.model.IncomingRequest_Model;
import com.garvolia.rentd.model.MutualFriends_Model;
import com.garvolia.rentd.model.MyNotifications_Model;
import com.garvolia.rentd.model.MyProductsRented_Model;
import com.garvolia.rentd.model.MyRental_Model;
import com.garvolia.rentd.model.OrderDetail_Model;
import com.garvolia.rentd.model.ProductDetail_Model;
import com.garvolia.rentd.model.Product_Model;
import com.garvolia.rentd.model.ProductsPojo;
import com.garvolia.rentd.model.RentalDetail_Model;
import com.garvolia.rentd.model.RequestSent_Model;
import com.garvolia.rentd.model.Reviews_Model;
import com.garvolia.rentd.model.State_Model;
import com.garvolia.rentd.model.SubCategory_Model;
import com.garvolia.rentd.model.Vendor_Model;
import com.garvolia.rentd.model.WishList_Model;
import com.garvolia.rentd.pojo.ResponsePOJO;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * The backend's calls. Each one is a POST to the path of its own name, under base_url.
 */
public interface RetrofitAPI {

    /**
     * Takes no arguments, so Retrofit sends the POST with an empty body.
     */
    @POST("getAllCountries")
    Call<Country_Model> getAllCountries();

    @POST("getAllCategories")
    Call<Category_Model> getAllCategories();

    @FormUrlEncoded
    @POST("customerLogin")
    Call<ResponsePOJO> customerLogin(@Field("mail") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("checkFacebookUserExists")
    Call<ResponsePOJO> checkFacebookUserExists(@Field("socialUserId") String socialUserId, @Field("accessVia") String accessVia);

    @FormUrlEncoded
    @POST("verifyUser")
    Call<ResponsePOJO> verifyUser(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("customerRegistration")
    Call<ResponsePOJO> customerRegistration(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("verifySocialUser")
    Call<ResponsePOJO> verifySocialUser(@FieldMap Map<String, String> data);

    /**
     * The address goes under mail, as in customerLogin.
     */
    @FormUrlEncoded
    @POST("resetPassword")
    Call<ResponsePOJO> resetPassword(@Field("mail") String email);

    /**
     * The new password is sent under password, beside customerId and currentPassword.
     */
    @FormUrlEncoded
    @POST("changePassword")
    Call<ResponsePOJO> changePassword(@Field("customerId") Long customerId, @Field("currentPassword") String currentPassword,
                                      @Field("password") String newPassword);

    /**
     * getCustomerById and getCustomerProfileById take the same customerId but parse into different
     * models; DashBoard's drawer header reads the profile one.
     */
    @FormUrlEncoded
    @POST("getCustomerById")
    Call<CustomerInfo_Model> getCustomerById(@Field("customerId") Long customerId);

    @FormUrlEncoded
    @POST("getCustomerProfileById")
    Call<CustomerInfoProfile_Model> getCustomerProfileById(@Field("customerId") Long customerId);

    @FormUrlEncoded
    @POST("updateProfile")
    Call<ResponsePOJO> updateProfile(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("updateName")
    Call<ResponsePOJO> updateName(@FieldMap Map<String, String> data);

    @Multipart
    @POST("updateProfilePic")
    Call<ResponsePOJO> updateProfilePic(@PartMap Map<String, RequestBody> data, @Part MultipartBody.Part image);

    @FormUrlEncoded
    @POST("removeProfilePic")
    Call<ResponsePOJO> removeProfilePic(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("getVendorById")
    Call<Vendor_Model> getVendorById(@Field("vendorId") Long vendorId);

    /**
     * Answers with the generic ResponsePOJO; DashBoard reads its isVendor and vendorId to decide
     * whether the customer is a vendor.
     */
    @FormUrlEncoded
    @POST("getVendorByCustomer")
    Call<ResponsePOJO> getVendorByCustomer(@Field("customerId") Long customerId);

    /**
     * The action field is passed through as the caller gives it. The same id-and-action pair is
     * used for cities, sub-categories and brands.
     */
    @FormUrlEncoded
    @POST("getAllStatesByCountryId")
    Call<State_Model> getAllStatesByCountryId(@Field("countryId") Long countryId, @Field("action") String action);

    @FormUrlEncoded
    @POST("getAllCitiesByStateId")
    Call<City_Model> getAllCitiesByStateId(@Field("stateId") Long stateId, @Field("action") String action);

    @FormUrlEncoded
    @POST("getCustomerShippingAddressTask")
    Call<Customer_Model> getCustomerShippingAddressTask(@Field("customerId") Long customerId);

    @FormUrlEncoded
    @POST("getCustomerBillingAddressTask")
    Call<Customer_Model> getCustomerBillingAddressTask(@Field("customerId") Long customerId);

    @FormUrlEncoded
    @POST("getSubCategories")
    Call<SubCategory_Model> getSubCategories(@FieldMap Map<String, String> data);

    /**
     * The parentCategoryId argument is sent under the field name categoryId.
     */
    @FormUrlEncoded
    @POST("getAllSubCategories")
    Call<SubCategory_Model> getAllSubCategories(@Field("categoryId") Long parentCategoryId, @Field("action") String action);

    @FormUrlEncoded
    @POST("getAllBrand")
    Call<Brand_Model> getAllBrand(@Field("categoryId") Long categoryId, @Field("action") String action);

    /**
     * DashBoard fills this map with category, sub-category, search text, customer, location, city
     * and sort order, among others, all as strings.
     */
    @FormUrlEncoded
    @POST("getProductsByFilter")
    Call<Product_Model> getProductsByFilter(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("productsListAuto")
    Call<ProductsPojo> productsListAuto(@FieldMap Map<String, String> data);

    /**
     * A Long id becomes its decimal text in the form; for example, 42L sends productId=42.
     */
    @FormUrlEncoded
    @POST("getProductDetailByProductId")
    Call<ProductDetail_Model> getProductDetailByProductId(@Field("productId") Long productId);

    @Multipart
    @POST("postProduct")
    Call<ResponsePOJO> postProduct(@Part("productName") String productName,
                                   @Part("categoryId") String categoryId,
                                   @Part("subCategoryId") String subCategoryId,
                                   @Part("brandId") String brandId,
                                   @Part("productDescription") String productDescription,
                                   @Part("productQuantity") String productQuantity,
                                   @Part("rentPerDay") Integer rentPerDay,
                                   @Part("productColor") String productColor,
                                   @Part("productSize") Integer productSize,
                                   @Part("productModel") String productModel,
                                   @Part("productHeight") Integer productHeight,
                                   @Part("productWeight") Integer productWeight,
                                   @Part("productNextAvailDate") String productNextAvailDate,
                                   @Part("productIsAvailable") String productIsAvailable,
                                   @Part("productSpecification") String productSpecification,
                                   @Part("productTerms") String productTerms,
                                   @Part("vendorId") String vendorId,
                                   @Part MultipartBody.Part img1,
                                   @Part MultipartBody.Part img2,
                                   @Part MultipartBody.Part img3,
                                   @Part MultipartBody.Part img4,
                                   @Part MultipartBody.Part img5);

    @FormUrlEncoded
    @POST("checkCustomerIsVendorTask")
    Call<ResponsePOJO> checkCustomerIsVendorTask(@Field("customerId") Long customerId, @Field("productId") Long productId);

    @FormUrlEncoded
    @POST("getAllReviews")
    Call<Reviews_Model> getAllReviews(@Field("productId") Long productId);

    /**
     * getProductReviewsTask and getProductRatingTask return the generic ResponsePOJO, whereas
     * getAllReviews parses into Reviews_Model.
     */
    @FormUrlEncoded
    @POST("getProductReviewsTask")
    Call<ResponsePOJO> getProductReviewsTask(@Field("productId") Long productId);

    @FormUrlEncoded
    @POST("getProductRatingTask")
    Call<ResponsePOJO> getProductRatingTask(@Field("productId") Long productId);

    @FormUrlEncoded
    @POST("reviewProduct")
    Call<ResponsePOJO> reviewProduct(@FieldMap Map<String, String> data);

    /**
     * addWishList and deleteWishListByCustomer name the entry by product and customer, while
     * deleteWishList takes the wishListId of one entry.
     */
    @FormUrlEncoded
    @POST("addWishList")
    Call<ResponsePOJO> addWishList(@Field("productId") Long productId, @Field("customerId") Long customerId);

    @FormUrlEncoded
    @POST("deleteWishListByCustomer")
    Call<ResponsePOJO> deleteWishListByCustomer(@Field("productId") Long productId, @Field("customerId") Long customerId);

    @FormUrlEncoded
    @POST("getWishListByCustomerId")
    Call<WishList_Model> getWishListByCustomerId(@Field("customerId") Long customerId);

    @FormUrlEncoded
    @POST("deleteWishList")
    Call<ResponsePOJO> deleteWishList(@Field("wishListId") Long wishListId);

    @FormUrlEncoded
    @POST("isProductWishList")
    Call<ResponsePOJO> isProductWishList(@Field("customerId") Long customerId, @Field("productId") Long productId);

    @FormUrlEncoded
    @POST("checkConnectionTask")
    Call<ResponsePOJO> checkConnectionTask(@Field("customerId") Long customerId, @Field("productId") Long productId);

    /**
     * createConnection also takes a map, with its field names chosen by the caller.
     */
    @FormUrlEncoded
    @POST("createConnection")
    Call<ResponsePOJO> createConnection(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("getMyMutualFriends")
    Call<MutualFriends_Model> getMyMutualFriends(@Field("customerId") Long customerId, @Field("productId") Long productId);

    @FormUrlEncoded
    @POST("getIntermediateConnection")
    Call<HowConnected_Model> getIntermediateConnection(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("getConnectedFriends")
    Call<ConnectedFriends_Model> getConnectedFriends(@Field("customerId") Long customerId);

    /**
     * DashBoard counts the returned list to show the number of incoming requests in the drawer.
     */
    @FormUrlEncoded
    @POST("getIncomingRequest")
    Call<IncomingRequest_Model> getIncomingRequest(@Field("customerId") Long customerId);

    @FormUrlEncoded
    @POST("getRequestSent")
    Call<RequestSent_Model> getRequestSent(@Field("customerId") Long customerId);

    /**
     * acceptRequest, rejectRequest and blockRequest each send only the connectionId.
     */
    @FormUrlEncoded
    @POST("acceptRequest")
    Call<ResponsePOJO> acceptRequest(@Field("connectionId") Long connectionId);

    @FormUrlEncoded
    @POST("rejectRequest")
    Call<ResponsePOJO> rejectRequest(@Field("connectionId") Long connectionId);

    @FormUrlEncoded
    @POST("blockRequest")
    Call<ResponsePOJO> blockRequest(@Field("connectionId") Long connectionId);

    @FormUrlEncoded
    @POST("getTrustFactor")
    Call<ResponsePOJO> getTrustFactor(@FieldMap Map<String, String> data);

    /**
     * totalRent is sent as a string, while the product id is a Long.
     */
    @FormUrlEncoded
    @POST("getProductTaxByProductId")
    Call<OrderDetail_Model> getProductTaxByProductId(@Field("productId") Long productId, @Field("totalRent") String totalRent);

    /**
     * createOrder, cancelRental, extendOrder and returnProduct all build their bodies from the
     * caller's map.
     */
    @FormUrlEncoded
    @POST("createOrder")
    Call<ResponsePOJO> createOrder(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("getMyRentals")
    Call<MyRental_Model> getMyRentals(@Field("customerId") Long customerId);

    @FormUrlEncoded
    @POST("getRentalDetailByOrederId")
    Call<RentalDetail_Model> getRentalDetailByOrederId(@Field("orderId") Long orderId);

    @FormUrlEncoded
    @POST("cancelRental")
    Call<ResponsePOJO> cancelRental(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("extendOrder")
    Call<ResponsePOJO> extendOrder(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("returnProduct")
    Call<ResponsePOJO> returnProduct(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("getMyProductsRented")
    Call<MyProductsRented_Model> getMyProductsRented(@Field("vendorId") Long vendorId);

    @FormUrlEncoded
    @POST("updateRentalStatus")
    Call<ResponsePOJO> updateRentalStatus(@FieldMap Map<String, String> data);

    /**
     * Unlike the other maps, this one holds Long values. Retrofit sends each value's toString, so
     * 7L goes as 7, and it still rejects a null value.
     */
    @FormUrlEncoded
    @POST("receiveProduct")
    Call<ResponsePOJO> receiveProduct(@FieldMap Map<String, Long> data);

    @FormUrlEncoded
    @POST("getAllNotifications")
    Call<MyNotifications_Model> getAllNotifications(@Field("customerId") Long customerId);

    /**
     * DashBoard shows this count on the notifications item only when the answer's status is true.
     */
    @FormUrlEncoded
    @POST("getNotificationCount")
    Call<ResponsePOJO> getNotificationCount(@Field("customerId") Long customerId);

    /**
     * updateNotification and deleteNotification each act on a single notificationId.
     */
    @FormUrlEncoded
    @POST("updateNotification")
    Call<ResponsePOJO> updateNotification(@Field("notificationId") Long notificationId);

    @FormUrlEncoded
    @POST("deleteNotification")
    Call<ResponsePOJO> deleteNotification(@Field("notificationId") Long notificationId);

    /**
     * postFeedback also builds its body from the caller's map.
     */
    @FormUrlEncoded
    @POST("postFeedback")
    Call<ResponsePOJO> postFeedback(@FieldMap Map<String, String> data);
}
