/*
 * Part of the backend stand-in (see Backend): the data it keeps in memory and one handler per
 * RetrofitAPI method, doing the work from what it stores.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Keeps customers, OTPs, vendors, products, wishlist entries, connections, orders, reviews and
 * notifications in memory as string-keyed maps held in TreeMaps, all numbered from the one counter
 * in id(). register binds each endpoint name to a handler that reads the request's parameters and
 * files and answers with a map or a Backend.result value. The handlers share these maps. For
 * example, an order written by createOrder is what getMyRentals, updateRentalStatus, returnProduct
 * and receiveProduct later read and change. Stock is taken by createOrder and put back by restock.
 * Places and categories are read from the JSON in backend.reference, and uploaded images are kept
 * in backend.files. An unknown customer, product or order id makes customer, product or order
 * throw IllegalArgumentException instead of answering with a false status.
 */
class Store {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int TAX_PERCENT = 9;

    private final Backend backend;
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;
    private final Map<Long, Map<String, Object>> customers = new TreeMap<>();
    private final Map<Long, Map<String, Object>> otps = new TreeMap<>();
    private final Map<Long, Map<String, Object>> vendors = new TreeMap<>();
    private final Map<Long, Map<String, Object>> products = new TreeMap<>();
    private final Map<Long, Map<String, Object>> wishes = new TreeMap<>();
    private final Map<Long, Map<String, Object>> connections = new TreeMap<>();
    private final Map<Long, Map<String, Object>> orders = new TreeMap<>();
    private final Map<Long, Map<String, Object>> reviews = new TreeMap<>();
    private final Map<Long, Map<String, Object>> notifications = new TreeMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();

    Store(Backend backend) {
        this.backend = backend;
    }

    private synchronized long id() {
        return nextId++;
    }

    static Map<String, Object> rec(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> status(String status) {
        return rec("key", status, "status", status);
    }

    private static Map<String, Object> ok(Object... pairs) {
        Map<String, Object> answer = status("true");
        answer.putAll(rec(pairs));
        return answer;
    }

    private static long num(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double amount(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }

    private static String str(Map<String, Object> record, String key) {
        Object value = record.get(key);
        return value == null ? "" : value.toString();
    }

    /** "null" and "" both mean empty in the app's forms. */
    private static String opt(String value) {
        return value == null || value.equalsIgnoreCase("null") ? "" : value.trim();
    }

    private static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    private void notify(long customerId, String subject) {
        long id = id();
        notifications.put(id, rec("notificationId", id, "customerId", customerId, "subject", subject,
                "notificationDate", now(), "isRead", "0"));
    }

    synchronized void register(Map<String, Backend.Endpoint> endpoints) {
        // accounts
        endpoints.put("customerLogin", this::customerLogin);
        endpoints.put("checkFacebookUserExists", this::checkFacebookUserExists);
        endpoints.put("verifyUser", this::verifyUser);
        endpoints.put("customerRegistration", this::customerRegistration);
        endpoints.put("verifySocialUser", this::verifySocialUser);
        endpoints.put("resetPassword", this::resetPassword);
        endpoints.put("changePassword", this::changePassword);
        // profile, vendor and places
        endpoints.put("getCustomerById", r -> Backend.result(customerJson(customer(r.get("customerId")))));
        endpoints.put("getCustomerProfileById", r -> Backend.result(profileJson(customer(r.get("customerId")))));
        endpoints.put("updateProfile", this::updateProfile);
        endpoints.put("updateName", this::updateName);
        endpoints.put("updateProfilePic", this::updateProfilePic);
        endpoints.put("removeProfilePic", this::removeProfilePic);
        endpoints.put("getVendorById", r -> Backend.result(vendorJson(vendors.get(num(r.get("vendorId"))))));
        endpoints.put("getVendorByCustomer", this::getVendorByCustomer);
        endpoints.put("getAllStatesByCountryId", r -> Backend.result(children("countryId", r.get("countryId"), "states")));
        endpoints.put("getAllCitiesByStateId", r -> Backend.result(children("stateId", r.get("stateId"), "cities")));
        endpoints.put("getCustomerShippingAddressTask", r -> Backend.result(customer(r.get("customerId")).get("lastShipping")));
        endpoints.put("getCustomerBillingAddressTask", r -> Backend.result(customer(r.get("customerId")).get("lastBilling")));
        // catalogue and products
        endpoints.put("getSubCategories", r -> subCategories(r.get("categoryId")));
        endpoints.put("getAllSubCategories", r -> subCategories(r.get("categoryId")));
        endpoints.put("getAllBrand", this::getAllBrand);
        endpoints.put("getProductsByFilter", this::getProductsByFilter);
        endpoints.put("productsListAuto", this::productsListAuto);
        endpoints.put("getProductDetailByProductId", r -> Backend.result(productMaster(product(r.get("productId")))));
        endpoints.put("postProduct", this::postProduct);
        endpoints.put("checkCustomerIsVendorTask", r -> status(String.valueOf(
                product(r.get("productId")).get("vendorId").equals(num(r.get("customerId"))))));
        // reviews
        endpoints.put("getAllReviews", this::getAllReviews);
        endpoints.put("getProductReviewsTask", r -> ok("reviewsCount", String.valueOf(reviewsOf(num(r.get("productId"))).size())));
        endpoints.put("getProductRatingTask", this::getProductRatingTask);
        endpoints.put("reviewProduct", this::reviewProduct);
        // wishlist
        endpoints.put("addWishList", this::addWishList);
        endpoints.put("deleteWishListByCustomer", this::deleteWishListByCustomer);
        endpoints.put("getWishListByCustomerId", this::getWishListByCustomerId);
        endpoints.put("deleteWishList", r -> status(String.valueOf(wishes.remove(num(r.get("wishListId"))) != null)));
        endpoints.put("isProductWishList", r -> status(String.valueOf(
                wish(num(r.get("customerId")), num(r.get("productId"))) != null)));
        // connections
        endpoints.put("checkConnectionTask", this::checkConnectionTask);
        endpoints.put("createConnection", this::createConnection);
        endpoints.put("getMyMutualFriends", this::getMyMutualFriends);
        endpoints.put("getIntermediateConnection", this::getIntermediateConnection);
        endpoints.put("getConnectedFriends", this::getConnectedFriends);
        endpoints.put("getIncomingRequest", r -> requests(r, "to", "from", "requestedFrom"));
        endpoints.put("getRequestSent", r -> requests(r, "from", "to", "requestedTo"));
        endpoints.put("acceptRequest", r -> answerRequest(r, "Accepted"));
        endpoints.put("rejectRequest", r -> answerRequest(r, "Rejected"));
        endpoints.put("blockRequest", r -> answerRequest(r, "Blocked"));
        endpoints.put("getTrustFactor", r -> ok("trustfactor", trustFactor(num(r.get("customerId")),
                (Long) product(r.get("productId")).get("vendorId"))));
        // orders and rentals
        endpoints.put("geocode/json", this::geocode);
        endpoints.put("getProductTaxByProductId", r -> Backend.result(taxes(amount(r.get("totalRent")))));
        endpoints.put("createOrder", this::createOrder);
        endpoints.put("getMyRentals", this::getMyRentals);
        endpoints.put("getRentalDetailByOrederId", this::getRentalDetail);
        endpoints.put("cancelRental", this::cancelRental);
        endpoints.put("extendOrder", this::extendOrder);
        endpoints.put("returnProduct", this::returnProduct);
        endpoints.put("getMyProductsRented", this::getMyProductsRented);
        endpoints.put("updateRentalStatus", this::updateRentalStatus);
        endpoints.put("receiveProduct", this::receiveProduct);
        // notifications and feedback
        endpoints.put("getAllNotifications", this::getAllNotifications);
        endpoints.put("getNotificationCount", r -> ok("notificationCount", String.valueOf(
                notificationsOf(num(r.get("customerId"))).stream().filter(n -> "0".equals(n.get("isRead"))).count())));
        endpoints.put("updateNotification", r -> markRead(num(r.get("notificationId"))));
        endpoints.put("deleteNotification", r -> status(String.valueOf(notifications.remove(num(r.get("notificationId"))) != null)));
        endpoints.put("postFeedback", r -> {
            feedback.add(new HashMap<>(r.params));
            return ok();
        });
    }

    // ---- accounts -------------------------------------------------------------------------

    private Map<String, Object> customer(String customerId) {
        Map<String, Object> customer = customers.get(num(customerId));
        if (customer == null) {
            throw new IllegalArgumentException("No such customer: " + customerId);
        }
        return customer;
    }

    private Map<String, Object> findCustomer(Predicate<Map<String, Object>> test) {
        return customers.values().stream().filter(test).findFirst().orElse(null);
    }

    private Map<String, Object> byMail(String mail) {
        return findCustomer(c -> str(c, "mail").equalsIgnoreCase(mail.trim()));
    }

    private Map<String, Object> byPhone(String phone) {
        return phone.trim().isEmpty() ? null : findCustomer(c -> str(c, "mobile").equals(phone.trim()));
    }

    private Map<String, Object> login(Map<String, Object> customer) {
        return ok("customerId", customer.get("id"), "customerName", customer.get("userName"));
    }

    private Object customerLogin(Backend.Request r) {
        Map<String, Object> customer = byMail(r.get("mail"));
        if (customer == null || !str(customer, "password").equals(r.get("password")) || !(Boolean) customer.get("active")) {
            return status("false");
        }
        return login(customer);
    }

    private Object checkFacebookUserExists(Backend.Request r) {
        Map<String, Object> customer = findCustomer(c -> str(c, "socialUserId").equals(r.get("socialUserId"))
                && str(c, "accessVia").equalsIgnoreCase(r.get("accessVia")));
        if (r.get("socialUserId").isEmpty()) {
            return status("false");
        }
        return customer == null ? ok("isUserExists", "no") : ok("isUserExists", "yes",
                "customerId", customer.get("id"), "customerName", customer.get("userName"));
    }

    private Object verifyUser(Backend.Request r) {
        if (byMail(r.get("customerMail")) != null) {
            return rec("key", "false", "status", "false", "value", "Email Address already exist");
        }
        if (byPhone(r.get("customerPhone")) != null) {
            return rec("key", "false", "status", "false", "value", "Mobile Number already exist");
        }
        long id = id();
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(id, rec("otp", otp, "mail", r.get("customerMail").trim(), "phone", r.get("customerPhone").trim(),
                "created", System.currentTimeMillis()));
        Backend.send(r.get("customerMail").trim(), "Your Rentd OTP is " + otp);
        return ok("otpID", id);
    }

    /** "true" when the OTP matches and is in time, "Expired" when it is late, else "Invalid". */
    private String checkOtp(Map<String, Object> record, String otp) {
        if (record == null || !record.get("otp").equals(otp.trim())) {
            return "Invalid";
        }
        return System.currentTimeMillis() - (Long) record.get("created") > Backend.otpValidMillis ? "Expired" : "true";
    }

    private Map<String, Object> newCustomer(String name, String mail, String phone, String password, String accessVia) {
        long id = id();
        Map<String, Object> customer = rec("id", id, "userName", name, "mail", mail.trim(), "mobile", phone.trim(),
                "password", password, "accessVia", accessVia, "active", true, "emailAlert", "true", "smsAlert", "true",
                "image", "", "created", now());
        customers.put(id, customer);
        return customer;
    }

    private Object customerRegistration(Backend.Request r) {
        String check = checkOtp(otps.get(num(r.get("otp_Id"))), r.get("oneTimePassword"));
        if (!check.equals("true")) {
            return status(check);
        }
        if (byMail(r.get("customerMail")) != null || byPhone(r.get("customerPhone")) != null) {
            return status("false");
        }
        otps.remove(num(r.get("otp_Id")));
        return login(newCustomer(r.get("customerName"), r.get("customerMail"), r.get("customerPhone"),
                r.get("customerPassword"), r.get("accessVia")));
    }

    private Object verifySocialUser(Backend.Request r) {
        String mail = r.get("socialEmail").trim();
        String phone = r.get("socialPhone").trim();
        Map<String, Object> latest = otps.values().stream()
                .filter(o -> o.get("mail").toString().equalsIgnoreCase(mail) || (!phone.isEmpty() && o.get("phone").equals(phone)))
                .reduce((first, second) -> second).orElse(null);
        String check = checkOtp(latest, r.get("otp"));
        if (!check.equals("true")) {
            return status(check);
        }
        otps.values().remove(latest);
        Map<String, Object> customer = byMail(mail);
        if (customer == null) {
            customer = newCustomer(r.get("socialUserName"), mail, phone, "", r.get("accessVia"));
        }
        customer.put("socialUserId", r.get("socialUserId"));
        customer.put("accessVia", r.get("accessVia"));
        customer.put("image", r.get("socialProfileImage"));
        return login(customer);
    }

    private Object resetPassword(Backend.Request r) {
        Map<String, Object> customer = byMail(r.get("mail"));
        if (customer == null) {
            return rec("status", "Email Address does not exist");
        }
        if (!(Boolean) customer.get("active")) {
            return rec("status", "Customer is Inactive");
        }
        String password = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
        customer.put("password", password);
        Backend.send(str(customer, "mail"), "Your new Rentd password is " + password);
        return ok();
    }

    private Object changePassword(Backend.Request r) {
        if (!str(customer(r.get("customerId")), "password").equals(r.get("currentPassword"))) {
            return status("Incorrect Password");
        }
        customer(r.get("customerId")).put("password", r.get("password"));
        return ok();
    }

    // ---- profile, vendor and places --------------------------------------------------------

    private JsonObject place(String idKey, Object id) {
        for (JsonElement country : backend.reference.getAsJsonArray("countries")) {
            JsonObject found = find(country.getAsJsonObject(), idKey, String.valueOf(id));
            if (found != null) {
                return found;
            }
        }
        JsonObject none = new JsonObject();
        none.addProperty(idKey, "0");
        none.addProperty(idKey.replace("Id", "Name"), "");
        return none;
    }

    private static JsonObject find(JsonObject node, String idKey, String id) {
        if (node.has(idKey) && node.get(idKey).getAsString().equals(id)) {
            return Backend.withoutLists(node);
        }
        for (String child : new String[]{"states", "cities"}) {
            if (node.has(child)) {
                for (JsonElement element : node.getAsJsonArray(child)) {
                    JsonObject found = find(element.getAsJsonObject(), idKey, id);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /** The states of a country or the cities of a state; an empty list for an unknown id. */
    private JsonArray children(String idKey, String id, String childKey) {
        JsonArray found = new JsonArray();
        for (JsonElement country : backend.reference.getAsJsonArray("countries")) {
            List<JsonElement> nodes = new ArrayList<>();
            nodes.add(country);
            country.getAsJsonObject().getAsJsonArray("states").forEach(nodes::add);
            for (JsonElement node : nodes) {
                JsonObject object = node.getAsJsonObject();
                if (object.has(idKey) && object.get(idKey).getAsString().equals(id.trim()) && object.has(childKey)) {
                    found.addAll(Backend.items(object.getAsJsonArray(childKey)));
                }
            }
        }
        return found;
    }

    /** The Customer shape, which every user of the app's lists has. */
    Map<String, Object> customerJson(Map<String, Object> c) {
        return rec("userId", c.get("id"), "userName", c.get("userName"), "userfirstName", c.get("firstName"),
                "usermiddleName", c.get("middleName"), "userlastName", c.get("lastName"), "address", c.get("address"),
                "landMark", c.get("landmark"), "usercity", place("cityId", c.get("cityId")),
                "userstate", place("stateId", c.get("stateId")),
                "usercountry", place("countryId", c.get("countryId")), "userzipCode", c.get("zip"),
                "usermobileNumber", c.get("mobile"), "useremailId", c.get("mail"), "userenableEmailalert", c.get("emailAlert"),
                "userenableSmsalert", c.get("smsAlert"), "userisActive", String.valueOf(c.get("active")),
                "userAccessvia", c.get("accessVia"), "userprofileimagePath", c.get("image"), "CreatedOn", c.get("created"));
    }

    private Map<String, Object> profileJson(Map<String, Object> c) {
        Map<String, Object> profile = rec("userfirstName", c.get("firstName"), "usermiddleName", c.get("middleName"),
                "userlastName", c.get("lastName"), "userName", c.get("userName"), "useremailId", c.get("mail"),
                "usermobileNumber", c.get("mobile"), "userenableEmailalert", c.get("emailAlert"),
                "userenableSmsalert", c.get("smsAlert"), "userprofileimagePath", c.get("image"), "password", c.get("password"));
        if (c.get("address") != null) {
            profile.putAll(rec("address", c.get("address"), "landMark", c.get("landmark"), "userzipCode", c.get("zip"),
                    "cityId", c.get("cityId"), "stateId", c.get("stateId"), "countryId", c.get("countryId"),
                    "cityName", place("cityId", c.get("cityId")).get("cityName").getAsString(),
                    "stateName", place("stateId", c.get("stateId")).get("stateName").getAsString(),
                    "countryName", place("countryId", c.get("countryId")).get("countryName").getAsString()));
        }
        return profile;
    }

    private Object updateProfile(Backend.Request r) {
        Map<String, Object> c = customer(r.get("customerIdd"));
        String pan = opt(r.get("PAN_number")).toUpperCase();
        boolean vendor = r.get("isVendor").equalsIgnoreCase("true") && !pan.isEmpty();
        if (vendor && !pan.matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
            return rec("key", "false", "status", "false", "vendorId", "0", "value", "Invalid PAN");
        }
        c.putAll(rec("firstName", opt(r.get("customerFirstName")), "middleName", opt(r.get("customerMiddleName")),
                "lastName", opt(r.get("customerLastName")), "userName", r.get("userName"), "address", opt(r.get("address")),
                "landmark", opt(r.get("landmark")), "countryId", r.get("countryId"), "stateId", r.get("stateId"),
                "cityId", r.get("cityId"), "zip", opt(r.get("zipcode")), "emailAlert", r.get("enableEmail"),
                "smsAlert", r.get("enableSms")));
        long id = (Long) c.get("id");
        if (vendor) {
            Map<String, Object> v = vendors.computeIfAbsent(id, k -> rec("id", k));
            // the PAN is kept encoded, and PanSecure decodes it for display
            v.putAll(rec("pan", Base64.getEncoder().encodeToString(pan.getBytes()), "gst", opt(r.get("GST_number")),
                    "bankName", opt(r.get("bankName")), "accountType", opt(r.get("accountType")),
                    "holder", opt(r.get("accountNameHolder")), "accountNumber", opt(r.get("accountNumber")),
                    "branch", opt(r.get("branch")), "ifsc", opt(r.get("IFSC_code"))));
        }
        return ok("vendorId", vendors.containsKey(id) ? id : 0);
    }

    private Object updateName(Backend.Request r) {
        Map<String, Object> c = customer(r.get("customerId"));
        c.put("firstName", r.get("customerFirstName"));
        c.put("lastName", r.get("customerLastName"));
        return ok();
    }

    private Object updateProfilePic(Backend.Request r) {
        Map<String, Object> c = customer(r.get("customerId"));
        byte[] image = r.files.get("profileImagefile1");
        if (image == null) {
            return status("false");
        }
        backend.files.remove("profile/" + str(c, "image"));
        String path = "customer" + c.get("id") + "_" + id() + ".jpg";
        backend.files.put("profile/" + path, image);
        c.put("image", path);
        return ok();
    }

    private Object removeProfilePic(Backend.Request r) {
        Map<String, Object> c = customer(r.get("customerId"));
        backend.files.remove("profile/" + str(c, "image"));
        c.put("image", "");
        return ok();
    }

    private Object getVendorByCustomer(Backend.Request r) {
        long id = num(r.get("customerId"));
        return vendors.containsKey(id) ? ok("isVendor", "true", "vendorId", id) : ok("isVendor", "false", "vendorId", "0");
    }

    /** A vendor is the customer who owns it: same id, same name, place and photo. */
    Map<String, Object> vendorJson(Map<String, Object> v) {
        if (v == null) {
            return null;
        }
        Map<String, Object> c = customers.get((Long) v.get("id"));
        return rec("vendorId", v.get("id"), "vendoruserName", c.get("userName"), "address", c.get("address"),
                "zipCode", str(c, "zip"), "profileimagePath", c.get("image"), "city", place("cityId", c.get("cityId")),
                "state", place("stateId", c.get("stateId")), "country", place("countryId", c.get("countryId")),
                "PANNumber", v.get("pan"), "GSTNumber", v.get("gst"), "companyName", c.get("userName"),
                "bankName", v.get("bankName"), "accountType", v.get("accountType"), "accountholderName", v.get("holder"),
                "accountNumber", v.get("accountNumber"), "branch", v.get("branch"), "IFSCCode", v.get("ifsc"));
    }

    /** Google's geocoding answer for a zip code: the place of the city of someone who has it. */
    private Object geocode(Backend.Request r) {
        // Only a zip code that some stored customer has, and whose city entry carries lat and lng,
        // gives a result here. Google's geocoding service, unlike this, resolves any address it
        // recognizes. Each result also holds just geometry.location, without the formatted
        // address, address components and other fields Google returns.
        Map<String, Object> owner = findCustomer(c -> str(c, "zip").equals(r.get("address").trim()));
        JsonObject city = owner == null ? null : place("cityId", owner.get("cityId"));
        if (city == null || !city.has("lat")) {
            return rec("results", new ArrayList<>(), "status", "ZERO_RESULTS");
        }
        Map<String, Object> location = rec("lat", city.get("lat").getAsDouble(), "lng", city.get("lng").getAsDouble());
        return rec("results", List.of(rec("geometry", rec("location", location))), "status", "OK");
    }

    // ---- catalogue and products ------------------------------------------------------------

    private JsonObject category(String id) {
        for (JsonElement category : backend.reference.getAsJsonArray("categories")) {
            if (category.getAsJsonObject().get("categoryID").getAsString().equals(id.trim())) {
                return category.getAsJsonObject();
            }
        }
        return null;
    }

    private Object subCategories(String categoryId) {
        JsonObject category = category(categoryId);
        return ok("subCategoryLists", category == null ? new JsonArray() : category.getAsJsonArray("subCategories"));
    }

    private Object getAllBrand(Backend.Request r) {
        JsonObject category = category(r.get("categoryId"));
        return ok("brandLists", category == null ? new JsonArray() : category.getAsJsonArray("brands"));
    }

    private Map<String, Object> product(String productId) {
        Map<String, Object> product = products.get(num(productId));
        if (product == null) {
            throw new IllegalArgumentException("No such product: " + productId);
        }
        return product;
    }

    private Object postProduct(Backend.Request r) {
        long vendorId = num(r.get("vendorId"));
        if (!vendors.containsKey(vendorId) || r.get("productName").trim().isEmpty() || r.files.get("productImagePath1") == null) {
            return status("false");
        }
        long id = id();
        double day = amount(r.get("rentPerDay"));
        Map<String, Object> p = rec("productId", id, "vendorId", vendorId, "categoryId", r.get("categoryId"),
                "subCategoryId", r.get("subCategoryId"), "brandId", r.get("brandId"), "productName", r.get("productName").trim(),
                "description", r.get("productDescription"), "quantity", num(r.get("productQuantity")),
                "rentPerDay", money(day), "rentPerWeek", money(7 * day), "rentPerMonth", money(31 * day),
                "color", r.get("productColor"), "size", r.get("productSize"), "model", r.get("productModel"),
                "height", r.get("productHeight"), "weight", r.get("productWeight"),
                "postedAvailable", r.get("productNextAvailDate"), "nextAvailable", r.get("productNextAvailDate"),
                "isAvailable", r.get("productIsAvailable"), "specification", r.get("productSpecification"),
                "terms", r.get("productTerms"), "deleted", false, "created", now());
        for (int i = 1; i <= 5; i++) {
            byte[] image = r.files.get("productImagePath" + i);
            String path = image == null ? "" : "product" + id + "_" + i + ".jpg";
            if (image != null) {
                backend.files.put("images/" + path, image);
            }
            p.put("image" + i, path);
        }
        products.put(id, p);
        return ok("productId", id);
    }

    private Map<String, Object> productInfo(Map<String, Object> p) {
        return rec("productId", p.get("productId"), "productName", p.get("productName"),
                "productImagePath1", p.get("image1"), "deletedProduct", p.get("deleted"));
    }

    private Map<String, Object> productMaster(Map<String, Object> p) {
        Map<String, Object> master = productInfo(p);
        master.putAll(rec("vendor", vendorJson(vendors.get((Long) p.get("vendorId"))), "productImagePath2", p.get("image2"),
                "productImagePath3", p.get("image3"), "productImagePath4", p.get("image4"), "productImagePath5", p.get("image5"),
                "productRentPerDay", p.get("rentPerDay"), "productRentPerWeek", p.get("rentPerWeek"),
                "productRentPerMonth", p.get("rentPerMonth"), "description", p.get("description"),
                "specification", p.get("specification"), "productTermsConditions", p.get("terms"),
                "productQuantity", String.valueOf(p.get("quantity")), "productNextAvailableDate", p.get("nextAvailable"),
                "productColor", p.get("color"), "productSize", p.get("size"), "productHeight", p.get("height"),
                "productWeight", p.get("weight"), "productModel", p.get("model")));
        return master;
    }

    /** A product list row as the viewer sees it: the wishlist flag and the trust factor are the viewer's. */
    private Map<String, Object> productRow(Map<String, Object> p, long viewer, int total) {
        long productId = (Long) p.get("productId");
        Map<String, Object> vendor = customers.get((Long) p.get("vendorId"));
        return rec("productId", productId, "productImg", p.get("image1"), "productName", p.get("productName"),
                "rent", p.get("rentPerDay"), "nextAvlDate", p.get("nextAvailable"), "quantity", String.valueOf(p.get("quantity")),
                "vendorName", vendor.get("userName"), "rating", rating(productId),
                "wishListCount", String.valueOf(wishes.values().stream().filter(w -> w.get("productId").equals(productId)).count()),
                "totalProductCount", String.valueOf(total), "vendorId", p.get("vendorId"),
                "trustFactor", trustFactor(viewer, (Long) p.get("vendorId")), "iswishList", wish(viewer, productId) == null ? "0" : "1",
                "vendorZipCode", str(vendor, "zip"), "cityName", place("cityId", vendor.get("cityId")).get("cityName").getAsString());
    }

    private List<Map<String, Object>> rows(Predicate<Map<String, Object>> test, String sortBy, long viewer, String cityId) {
        List<Map<String, Object>> found = products.values().stream()
                .filter(p -> !(Boolean) p.get("deleted")).filter(test)
                .filter(p -> cityId.trim().isEmpty() || str(customers.get((Long) p.get("vendorId")), "cityId").equals(cityId.trim()))
                .collect(Collectors.toList());
        Comparator<Map<String, Object>> price = Comparator.comparingDouble(p -> amount(str(p, "rentPerDay")));
        switch (sortBy.trim()) {
            case "1": // popularity: the most rented first
                found.sort(Comparator.comparingLong((Map<String, Object> p) -> orders.values().stream()
                        .filter(o -> o.get("productId").equals(p.get("productId"))).count()).reversed());
                break;
            case "2":
                found.sort(price);
                break;
            case "3":
                found.sort(price.reversed());
                break;
            default:
                break;
        }
        return found.stream().map(p -> productRow(p, viewer, found.size())).collect(Collectors.toList());
    }

    private static boolean all(String id) {
        return id.trim().isEmpty() || id.trim().equals("0");
    }

    private Object getProductsByFilter(Backend.Request r) {
        String category = r.get("categoryID");
        String subCategory = r.get("subCategoryID");
        String name = r.get("productsName").trim().toLowerCase();
        return Backend.result(rows(p -> (all(category) || str(p, "categoryId").equals(category.trim()))
                        && (all(subCategory) || str(p, "subCategoryId").equals(subCategory.trim()))
                        && str(p, "productName").toLowerCase().contains(name),
                r.get("sortBy"), num(r.get("customerID")), r.get("cityId")));
    }

    private Object productsListAuto(Backend.Request r) {
        String query = r.get("query").trim().toLowerCase();
        return Backend.result(rows(p -> str(p, "productName").toLowerCase().contains(query), "0",
                num(r.get("customerId")), r.get("cityId")));
    }

    // ---- reviews ---------------------------------------------------------------------------

    private List<Map<String, Object>> reviewsOf(long productId) {
        return reviews.values().stream().filter(v -> v.get("productId").equals(productId)).collect(Collectors.toList());
    }

    private String rating(long productId) {
        return reviewsOf(productId).isEmpty() ? "0" : String.format(java.util.Locale.ROOT, "%.1f",
                reviewsOf(productId).stream().mapToLong(v -> (Long) v.get("rating")).average().orElse(0));
    }

    private Object getAllReviews(Backend.Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> review : reviewsOf(num(r.get("productId")))) {
            list.add(rec("remarks", review.get("remarks"), "rating", String.valueOf(review.get("rating")),
                    "customer", customerJson(customers.get((Long) review.get("customerId"))), "createdOn", review.get("createdOn")));
        }
        return Backend.result(list);
    }

    private Object getProductRatingTask(Backend.Request r) {
        return ok("ratingCount", rating(num(r.get("productId"))));
    }

    private Object reviewProduct(Backend.Request r) {
        long rating = num(r.get("rating"));
        if (r.get("review").trim().isEmpty() || rating < 0 || rating > 5) {
            return status("false");
        }
        long id = id();
        reviews.put(id, rec("customerId", customer(r.get("customerId")).get("id"), "productId", product(r.get("productId")).get("productId"),
                "vendorId", num(r.get("vendorId")), "remarks", r.get("review").trim(), "rating", rating, "createdOn", now()));
        return ok();
    }

    // ---- wishlist --------------------------------------------------------------------------

    private Map<String, Object> wish(long customerId, long productId) {
        return wishes.values().stream().filter(w -> w.get("customerId").equals(customerId) && w.get("productId").equals(productId))
                .findFirst().orElse(null);
    }

    private Object addWishList(Backend.Request r) {
        long customerId = (Long) customer(r.get("customerId")).get("id");
        long productId = (Long) product(r.get("productId")).get("productId");
        if (wish(customerId, productId) == null) {
            long id = id();
            wishes.put(id, rec("wishListId", id, "customerId", customerId, "productId", productId));
        }
        return ok();
    }

    private Object deleteWishListByCustomer(Backend.Request r) {
        Map<String, Object> wish = wish(num(r.get("customerId")), num(r.get("productId")));
        return status(String.valueOf(wish != null && wishes.values().remove(wish)));
    }

    private Object getWishListByCustomerId(Backend.Request r) {
        long customerId = num(r.get("customerId"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> w : wishes.values()) {
            if (w.get("customerId").equals(customerId)) {
                Map<String, Object> p = products.get((Long) w.get("productId"));
                list.add(rec("wishListId", w.get("wishListId"), "productWishList", productInfo(p),
                        "vendorWishList", vendorJson(vendors.get((Long) p.get("vendorId")))));
            }
        }
        return Backend.result(list);
    }

    // ---- connections -----------------------------------------------------------------------

    private Map<String, Object> connectionBetween(long one, long other) {
        Map<String, Object> found = null;
        for (Map<String, Object> c : connections.values()) {
            if ((c.get("from").equals(one) && c.get("to").equals(other)) || (c.get("from").equals(other) && c.get("to").equals(one))) {
                found = c;
            }
        }
        return found;
    }

    /** The users with an accepted connection to this one. */
    private Set<Long> friends(long customerId) {
        Set<Long> friends = new LinkedHashSet<>();
        for (Map<String, Object> c : connections.values()) {
            if ("Accepted".equals(c.get("state"))) {
                if (c.get("from").equals(customerId)) {
                    friends.add((Long) c.get("to"));
                } else if (c.get("to").equals(customerId)) {
                    friends.add((Long) c.get("from"));
                }
            }
        }
        return friends;
    }

    private List<Long> mutual(long one, long other) {
        Set<Long> theirs = friends(other);
        return friends(one).stream().filter(theirs::contains).collect(Collectors.toList());
    }

    /** Degrees of separation in the accepted-connection graph; "0" with no path, for oneself and for guests. */
    String trustFactor(long viewer, long vendor) {
        if (viewer == 0 || viewer == vendor) {
            return "0";
        }
        Map<Long, Integer> depth = new HashMap<>();
        Deque<Long> queue = new ArrayDeque<>();
        depth.put(viewer, 0);
        queue.add(viewer);
        while (!queue.isEmpty()) {
            long user = queue.poll();
            for (long friend : friends(user)) {
                if (!depth.containsKey(friend)) {
                    depth.put(friend, depth.get(user) + 1);
                    if (friend == vendor) {
                        return String.valueOf(depth.get(friend));
                    }
                    queue.add(friend);
                }
            }
        }
        return "0";
    }

    private Object checkConnectionTask(Backend.Request r) {
        Map<String, Object> c = connectionBetween(num(r.get("customerId")), (Long) product(r.get("productId")).get("vendorId"));
        return c == null ? rec("key", "true", "status", "NotConnected") : rec("key", "true", "status", c.get("state"),
                "connectionId", c.get("connectionId"));
    }

    private Object createConnection(Backend.Request r) {
        long from = (Long) customer(r.get("customerId")).get("id");
        Map<String, Object> p = product(r.get("productId"));
        long to = (Long) p.get("vendorId");
        Map<String, Object> c = connectionBetween(from, to);
        if (r.get("action").equals("updateConnection")) {
            c = connections.get(num(r.get("connectionId")));
            if (c == null || !"Rejected".equals(c.get("state"))) {
                return status("false");
            }
            c.putAll(rec("from", from, "to", to, "productId", p.get("productId"), "state", "Pending"));
        } else if (c != null || from == to) {
            return status("false");
        } else {
            long id = id();
            c = rec("connectionId", id, "from", from, "to", to, "productId", p.get("productId"), "state", "Pending");
            connections.put(id, c);
        }
        c.put("mutualConnections", r.get("mutualConnections"));
        c.put("primaryConnections", r.get("primaryConnections"));
        notify(to, customers.get(from).get("userName") + " sent you a connection request for " + p.get("productName"));
        return ok("connectionId", c.get("connectionId"));
    }

    private List<Map<String, Object>> users(List<Long> ids) {
        return ids.stream().map(id -> customerJson(customers.get(id))).collect(Collectors.toList());
    }

    private Object getMyMutualFriends(Backend.Request r) {
        return Backend.result(users(mutual(num(r.get("customerId")), (Long) product(r.get("productId")).get("vendorId"))));
    }

    private Object getIntermediateConnection(Backend.Request r) {
        long viewer = num(r.get("customerId"));
        long vendorId = (Long) product(r.get("productId")).get("vendorId");
        Map<String, Object> me = customer(r.get("customerId"));
        Map<String, Object> vendor = customers.get(vendorId);
        List<Long> mutual = mutual(viewer, vendorId);
        Map<String, Object> c = connectionBetween(viewer, vendorId);
        Long primary = null;
        for (String id : str(c == null ? rec() : c, "primaryConnections").split(",")) {
            if (mutual.contains(num(id))) {
                primary = num(id);
                break;
            }
        }
        List<Map<String, Object>> all = new ArrayList<>();
        List<Map<String, Object>> primaryList = new ArrayList<>();
        for (long friend : mutual) {
            Map<String, Object> entry = rec("customer", customerJson(customers.get(friend)), "mutualCount", (long) mutual(viewer, friend).size());
            all.add(entry);
            if (primary != null && friend == primary) {
                primaryList.add(entry);
            }
        }
        return Backend.result(rec("customerName", me.get("userName"), "customerProfImg", me.get("image"),
                "customerCity", place("cityId", me.get("cityId")).get("cityName").getAsString(),
                "vendorName", vendor.get("userName"), "vendorProfImg", vendor.get("image"),
                "vendorCity", place("cityId", vendor.get("cityId")).get("cityName").getAsString(),
                "mutualConnectionList", all, "facebookMutualFriends", new ArrayList<>(), "mutualConnectionPrimaryList", primaryList,
                "primaryCustomer", primary == null ? null : customerJson(customers.get(primary))));
    }

    private Object getConnectedFriends(Backend.Request r) {
        long me = num(r.get("customerId"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : connections.values()) {
            if ("Accepted".equals(c.get("state")) && (c.get("from").equals(me) || c.get("to").equals(me))) {
                long other = (Long) (c.get("from").equals(me) ? c.get("to") : c.get("from"));
                list.add(rec("customer", customerJson(customers.get(other)), "mutualFriends", users(mutual(me, other)),
                        "product", productInfo(products.get((Long) c.get("productId")))));
            }
        }
        return Backend.result(list);
    }

    /** Pending requests to ("to") or from ("from") the customer, with the user on the other end. */
    private Object requests(Backend.Request r, String side, String otherSide, String otherKey) {
        long me = num(r.get("customerId"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : connections.values()) {
            if ("Pending".equals(c.get("state")) && c.get(side).equals(me)) {
                list.add(rec("connectionId", c.get("connectionId"), otherKey, customerJson(customers.get((Long) c.get(otherSide))),
                        "productId", productInfo(products.get((Long) c.get("productId")))));
            }
        }
        return Backend.result(list);
    }

    private Object answerRequest(Backend.Request r, String state) {
        Map<String, Object> c = connections.get(num(r.get("connectionId")));
        if (c == null || !"Pending".equals(c.get("state"))) {
            return status("false");
        }
        c.put("state", state);
        notify((Long) c.get("from"), customers.get((Long) c.get("to")).get("userName") + " " + state.toLowerCase()
                + " your connection request");
        return ok();
    }

    // ---- orders and rentals ----------------------------------------------------------------

    private static Map<String, Object> taxes(double rent) {
        double each = rent * TAX_PERCENT / 100;
        return rec("totalAmount", money(rent), "CGST_Percentage", String.valueOf(TAX_PERCENT), "CGST_Amount", money(each),
                "SGST_Percentage", String.valueOf(TAX_PERCENT), "SGST_Amount", money(each),
                "totalTax_Percentage", String.valueOf(2 * TAX_PERCENT), "totalTax_Amount", money(2 * each),
                "amountwithTax", money(rent + 2 * each));
    }

    private Map<String, Object> address(Backend.Request r, String kind, long customerId) {
        return rec("address", r.get(kind + "Address").trim(), "landmark", r.get(kind + "Landmark").trim(),
                "countryId", r.get(kind + "country"), "stateId", r.get(kind + "state"), "cityId", r.get(kind + "city"),
                "zip", r.get(kind + "Zipcode").trim(), "contact", r.get(kind + "Contact"), "customerId", customerId);
    }

    /** An address as the checkout fills its form from it: ids and names. */
    private Map<String, Object> savedAddress(Map<String, Object> a, Map<String, Object> c) {
        return rec("customerName", c.get("userName"), "doorNumber", a.get("address"), "landMark", a.get("landmark"),
                "zipCode", a.get("zip"), "cityName", place("cityId", a.get("cityId")).get("cityName").getAsString(),
                "stateName", place("stateId", a.get("stateId")).get("stateName").getAsString(),
                "countryName", place("countryId", a.get("countryId")).get("countryName").getAsString(),
                "country", a.get("countryId"), "state", a.get("stateId"), "city", a.get("cityId"));
    }

    private Object createOrder(Backend.Request r) {
        Map<String, Object> c = customer(r.get("customerID"));
        Map<String, Object> p = product(r.get("productID"));
        long quantity = num(r.get("Quantity"));
        LocalDate from = LocalDate.parse(r.get("fromDate").trim());
        LocalDate to = LocalDate.parse(r.get("toDate").trim());
        if ((Boolean) p.get("deleted") || quantity <= 0 || quantity > (Long) p.get("quantity") || !to.isAfter(from)
                || from.isBefore(LocalDate.parse(str(p, "nextAvailable")))) {
            return status("false");
        }
        long customerId = (Long) c.get("id");
        Map<String, Object> shipping = address(r, "shipping", customerId);
        Map<String, Object> billing = address(r, "billing", customerId);
        c.put("lastShipping", savedAddress(shipping, c));
        c.put("lastBilling", savedAddress(billing, c));
        Map<String, Object> order = newOrder(customerId, p, "New Order", r.get("checkoutType"), from, to, quantity,
                str(p, "rentPerDay"), amount(r.get("Rent")), shipping, billing);
        p.put("quantity", (Long) p.get("quantity") - quantity);
        if ((Long) p.get("quantity") <= 0) {
            p.put("nextAvailable", to.plusDays(1).toString());
        }
        notify((Long) p.get("vendorId"), c.get("userName") + " rented " + p.get("productName"));
        return ok("orderId", order.get("orderId"));
    }

    private Map<String, Object> newOrder(long customerId, Map<String, Object> p, String type, String checkoutType,
                                         LocalDate from, LocalDate to, long quantity, String rentPerDay, double rent,
                                         Map<String, Object> shipping, Map<String, Object> billing) {
        long id = id();
        Map<String, Object> order = rec("orderId", id, "customerId", customerId, "productId", p.get("productId"),
                "vendorId", p.get("vendorId"), "orderNumber", "ORD" + id, "orderDate", LocalDate.now().toString(),
                "orderStatus", "Pending", "orderType", type, "checkoutType", checkoutType, "checkOutStatus", "",
                "returnDate", "", "invoiceNo", "INV" + id, "referenceOrderNo", "", "rentalFrom", from.toString(),
                "rentalTo", to.toString(), "quantity", quantity, "rentAmount", rentPerDay, "taxes", taxes(rent),
                "createdDate", now(), "shipping", shipping, "billing", billing);
        orders.put(id, order);
        return order;
    }

    private Map<String, Object> order(String orderId) {
        Map<String, Object> order = orders.get(num(orderId));
        if (order == null) {
            throw new IllegalArgumentException("No such order: " + orderId);
        }
        return order;
    }

    private Map<String, Object> orderJson(Map<String, Object> o) {
        return rec("customerOrder", customerJson(customers.get((Long) o.get("customerId"))), "orderId", o.get("orderId"),
                "orderNumber", o.get("orderNumber"), "orderDate", o.get("orderDate"), "orderStatus", o.get("orderStatus"),
                "checkoutType", o.get("checkoutType"), "checkOutStatus", o.get("checkOutStatus"), "orderType", o.get("orderType"),
                "invoiceNo", o.get("invoiceNo"), "invoiceDate", o.get("orderDate"), "referenceOrderNo", o.get("referenceOrderNo"),
                "returnDate", o.get("returnDate"));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> orderDetailJson(Map<String, Object> o) {
        Map<String, Object> line = rec("orderDetailsId", o.get("orderId"), "orderId", orderJson(o),
                "product", productInfo(products.get((Long) o.get("productId"))), "vendor", vendorJson(vendors.get((Long) o.get("vendorId"))),
                "rentalFrom", o.get("rentalFrom"), "rentalTo", o.get("rentalTo"), "quantity", String.valueOf(o.get("quantity")),
                "rentAmount", o.get("rentAmount"), "discountAmount", "0", "shippingCharge", "0", "invoiceNo", o.get("invoiceNo"),
                "invoiceDate", o.get("orderDate"), "paymentMethod", "Cash on Delivery", "createdDate", o.get("createdDate"));
        line.putAll((Map<String, Object>) o.get("taxes"));
        return line;
    }

    private Map<String, Object> addressJson(Map<String, Object> a, String kind) {
        return rec("customer", customerJson(customers.get((Long) a.get("customerId"))), kind + "Address", a.get("address"),
                kind + "Landmark", a.get("landmark"), "zipCode", a.get("zip"), "city", place("cityId", a.get("cityId")),
                "state", place("stateId", a.get("stateId")), "country", place("countryId", a.get("countryId")));
    }

    private Object getMyRentals(Backend.Request r) {
        long customerId = num(r.get("customerId"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : orders.values()) {
            if (o.get("customerId").equals(customerId)) {
                list.add(0, orderDetailJson(o));
            }
        }
        return Backend.result(list);
    }

    @SuppressWarnings("unchecked")
    private Object getRentalDetail(Backend.Request r) {
        Map<String, Object> o = order(r.get("orderId"));
        return Backend.result(rec("orderDetail", orderDetailJson(o), "order", orderJson(o),
                "shippingAddress", addressJson((Map<String, Object>) o.get("shipping"), "shipping"),
                "billingAddress", addressJson((Map<String, Object>) o.get("billing"), "billing")));
    }

    private static boolean closed(Map<String, Object> o) {
        return List.of("Cancelled", "Deny", "Delivered", "Accept", "Reject").contains(str(o, "orderStatus"))
                || "Returned".equals(o.get("orderType"));
    }

    /** Puts the quantity back in stock; the product is available from its posted date again. */
    private void restock(Map<String, Object> o) {
        Map<String, Object> p = products.get((Long) o.get("productId"));
        p.put("quantity", (Long) p.get("quantity") + (Long) o.get("quantity"));
        p.put("nextAvailable", p.get("postedAvailable"));
    }

    private Object cancelRental(Backend.Request r) {
        Map<String, Object> o = order(r.get("orderId"));
        if (closed(o) || !o.get("customerId").equals(num(r.get("customerId")))) {
            return status("false");
        }
        o.put("orderStatus", "Cancelled");
        if ("New Order".equals(o.get("orderType"))) {
            restock(o);
        }
        notify((Long) o.get("vendorId"), customers.get((Long) o.get("customerId")).get("userName") + " cancelled the rental of "
                + products.get((Long) o.get("productId")).get("productName"));
        return ok();
    }

    @SuppressWarnings("unchecked")
    private Object extendOrder(Backend.Request r) {
        Map<String, Object> original = order(r.get("orderId"));
        LocalDate from = LocalDate.parse(r.get("fromDate").trim());
        LocalDate to = LocalDate.parse(r.get("toDate").trim());
        if (!to.isAfter(LocalDate.parse(str(original, "rentalTo"))) || !"Delivered".equals(original.get("orderStatus"))
                || !"New Order".equals(original.get("orderType"))) {
            return status("false");
        }
        Map<String, Object> p = products.get((Long) original.get("productId"));
        Map<String, Object> extension = newOrder((Long) original.get("customerId"), p, "Extension", str(original, "checkoutType"),
                from, to, (Long) original.get("quantity"), r.get("rentPerDay"), amount(r.get("totalRent")),
                (Map<String, Object>) original.get("shipping"), (Map<String, Object>) original.get("billing"));
        extension.put("referenceOrderNo", original.get("orderId"));
        original.put("orderType", "Ref Extension");
        notify((Long) p.get("vendorId"), customers.get((Long) original.get("customerId")).get("userName")
                + " asked to extend the rental of " + p.get("productName"));
        return ok("orderId", extension.get("orderId"));
    }

    private Object returnProduct(Backend.Request r) {
        Map<String, Object> o = order(r.get("orderID"));
        String status = str(o, "orderStatus");
        boolean returnable = ("Delivered".equals(status) && "New Order".equals(o.get("orderType")))
                || (List.of("Accept", "Reject").contains(status) && "Extension".equals(o.get("orderType")));
        if (!returnable) {
            return status("false");
        }
        o.putAll(rec("orderType", "Returned", "returnDate", LocalDate.now().toString(), "checkOutStatus", "Pending"));
        notify((Long) o.get("vendorId"), customers.get((Long) o.get("customerId")).get("userName") + " returned "
                + products.get((Long) o.get("productId")).get("productName"));
        return ok();
    }

    @SuppressWarnings("unchecked")
    private Object getMyProductsRented(Backend.Request r) {
        long vendorId = num(r.get("vendorId"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : orders.values()) {
            if (o.get("vendorId").equals(vendorId)) {
                Map<String, Object> p = products.get((Long) o.get("productId"));
                Map<String, Object> c = customers.get((Long) o.get("customerId"));
                Map<String, Object> shipping = (Map<String, Object>) o.get("shipping");
                list.add(0, rec("orderId", o.get("orderId"), "productId", o.get("productId"), "quantity", o.get("quantity"),
                        "deletedProduct", p.get("deleted"), "totalAmount", ((Map<String, Object>) o.get("taxes")).get("totalAmount"),
                        "productName", p.get("productName"), "productImage", p.get("image1"), "customerName", c.get("userName"),
                        "customerMailid", c.get("mail"), "shippingCityName",
                        place("cityId", shipping.get("cityId")).get("cityName").getAsString(),
                        "orderStatus", o.get("orderStatus"), "orderType", o.get("orderType"), "checkOutStatus", o.get("checkOutStatus"),
                        "checkoutOption", o.get("checkoutType"), "rentalFromDate", o.get("rentalFrom"), "rentalToDate", o.get("rentalTo")));
            }
        }
        return Backend.result(list);
    }

    private Object updateRentalStatus(Backend.Request r) {
        Map<String, Object> o = order(r.get("rentalId"));
        String status = r.get("rentalStatus").trim();
        List<String> allowed = "Extension".equals(o.get("orderType")) ? List.of("Accept", "Reject")
                : List.of("Processing", "Dispatched", "Delivered", "Deny");
        if (closed(o) || !allowed.contains(status) || !o.get("vendorId").equals(num(r.get("vendorId")))) {
            return status("false");
        }
        o.put("orderStatus", status);
        if (status.equals("Deny")) {
            restock(o);
        }
        String remarks = opt(r.get("remarks"));
        notify((Long) o.get("customerId"), "Your rental of " + products.get((Long) o.get("productId")).get("productName")
                + " is now " + status + (remarks.isEmpty() ? "" : ": " + remarks));
        return ok();
    }

    private Object receiveProduct(Backend.Request r) {
        Map<String, Object> o = order(r.get("orderIdd"));
        if (!"Returned".equals(o.get("orderType")) || "Received".equals(o.get("checkOutStatus"))) {
            return status("false");
        }
        o.put("checkOutStatus", "Received");
        restock(o);
        notify((Long) o.get("customerId"), "The return of " + products.get((Long) o.get("productId")).get("productName")
                + " has been received");
        return ok();
    }

    // ---- notifications ---------------------------------------------------------------------

    private List<Map<String, Object>> notificationsOf(long customerId) {
        return notifications.values().stream().filter(n -> n.get("customerId").equals(customerId)).collect(Collectors.toList());
    }

    private Object getAllNotifications(Backend.Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> n : notificationsOf(num(r.get("customerId")))) {
            list.add(0, rec("notificationId", n.get("notificationId"), "subject", n.get("subject"),
                    "notificationDate", n.get("notificationDate"), "isRead", n.get("isRead")));
        }
        return Backend.result(list);
    }

    private Object markRead(long notificationId) {
        Map<String, Object> n = notifications.get(notificationId);
        if (n == null) {
            return status("false");
        }
        n.put("isRead", "1");
        return ok();
    }
}
