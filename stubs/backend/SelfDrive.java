// Stand-in for the app's backend: the routes and state of self-drive trips (inner/order/…). A user's
// cars are the seed's "selfDriveCars" and the cars the user has added (kept by Rides); each car type's
// rate is the seed's "selfDriveRates". A created trip
// is kept in server.orders (as the seed's 私车订单 order) while it is open; the positions the app posts
// for it make its distance, and endCharge settles it from that distance, the tolls and the parking.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.BackendServer.s;

class SelfDrive {

    private static final String SELF_DRIVE = "私车订单";
    /** Average speed, km/h, for the estimated duration. */
    private static final double AVERAGE_KMH = 30;

    private final BackendServer server;
    private final Rides rides;
    /** Every self-drive trip, open or settled, oldest first (the same objects as server.orders holds while open). */
    private final List<JsonObject> trips = new ArrayList<>();
    /** orderId → the positions posted for it, in the order they came. */
    private final Map<String, List<JsonObject>> positions = new HashMap<>();
    private int nextTrip = 1;

    SelfDrive(BackendServer server, Rides rides) {
        this.server = server;
        this.rides = rides;
        for (JsonElement e : server.seed.getAsJsonArray("selfDriveOrders")) {
            server.orders.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonObject o : server.orders) {
            if (SELF_DRIVE.equals(s(o, "innerCarModelName"))) {
                trips.add(o);
            }
        }
        server.route("inner/order/getCarList", r -> ok("result", cars(r.str("userPhone"))));
        server.route("inner/order/getPrice", this::price);
        server.route("inner/order/create", this::create);
        server.route("inner/order/saveDriverPositionList", this::savePositions);
        server.route("inner/order/endCharge", this::endCharge);
        server.route("inner/order/orderList", this::orderList);
        server.route("inner/order/getOrderDetail", this::detail);
        server.route("html/getCalcPriceRule", r -> new BackendServer.Html("计价规则"));
    }

    /** The phone's cars: the seed's, then those of Rides (the user's added cars), in getCarList's fields. */
    private JsonArray cars(String phone) {
        JsonObject seeded = server.seed.getAsJsonObject("selfDriveCars");
        JsonArray cars = seeded.has(phone) ? seeded.getAsJsonArray(phone).deepCopy() : new JsonArray();
        for (JsonObject added : rides.cars(phone)) {
            JsonObject car = new JsonObject();
            car.addProperty("carId", s(added, "id"));
            for (String key : new String[]{"carTypeCode", "carNumber", "carBrand"}) {
                car.addProperty(key, s(added, key));
            }
            cars.add(car);
        }
        return cars;
    }

    private JsonObject car(String phone, String carId) {
        for (JsonElement e : cars(phone)) {
            if (carId.equals(s(e.getAsJsonObject(), "carId"))) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private JsonObject rate(String carTypeCode) {
        return server.seed.getAsJsonObject("selfDriveRates").getAsJsonObject(carTypeCode);
    }

    /** The estimate for the straight line from the start to the destination. */
    private Object price(BackendServer.Req r) {
        JsonObject rate = rate(r.str("carTypeCode"));
        if (rate == null) {
            return fail("201", "车型不存在");
        }
        double km = km(num(r.str("flat")), num(r.str("flng")), num(r.str("tlat")), num(r.str("tlng")));
        double[] fees = fees(rate, km);
        return ok("result", List.of(obj("carTypeCode", r.str("carTypeCode"), "carTypeName", s(rate, "carTypeName"),
                "normalUnitPrice", s(rate, "normalUnitPrice"), "kiloLength", money(km), "timeLengthMinute", money(km / AVERAGE_KMH * 60),
                "normalFee", money(fees[0]), "totalFee", money(fees[0] + fees[1]), "userPhone", r.str("userPhone"))));
    }

    /** A signed trip of a phone with no open one; it is open (服务中) until endCharge. */
    private Object create(BackendServer.Req r) {
        String[][] signed = {{"start_name", "startName"}, {"start_address", "startAddress"}, {"end_name", "endName"},
                {"end_address", "endAddress"}, {"city", "city"}, {"flng", "flng"}, {"flat", "flat"}, {"tlng", "tlng"},
                {"tlat", "tlat"}, {"estimate", "estimate"}, {"time_stamp", "orderTime"}, {"car_id", "carId"}};
        Map<String, String> params = new TreeMap<>();
        for (String[] p : signed) {
            params.put(p[0], r.str(p[1]));
        }
        if (!sign(params).equals(r.str("sign"))) {
            return fail("201", "签名错误");
        }
        String phone = r.str("userPhone");
        for (JsonObject o : server.orders) {
            if (phone.equals(s(o, "userPhone")) && SELF_DRIVE.equals(s(o, "innerCarModelName"))) {
                return fail("201", "您有未结束的自驾行程");
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("orderId", String.format("S%s%03d", r.str("orderTime").replace("-", "").substring(0, 8), nextTrip++));
        o.addProperty("departureTime", r.str("orderTime").substring(0, 16));
        o.addProperty("passengerName", r.str("userName"));
        o.addProperty("innerCarModelName", SELF_DRIVE);
        o.addProperty("orderStatusName", "服务中");
        for (String key : new String[]{"userPhone", "entId", "orderTime", "startName", "startAddress", "endName", "endAddress",
                "flat", "flng", "tlat", "tlng", "city", "carTypeCode", "carId", "estimate", "ridingReasons", "costCenter", "teamId"}) {
            o.addProperty(key, r.str(key));
        }
        server.orders.add(o);
        trips.add(o);
        return ok("orderId", s(o, "orderId"));
    }

    /** Keeps the positions of the poster's open trips; one sent again (a retried upload) is kept once. */
    private Object savePositions(BackendServer.Req r) {
        JsonArray list = r.body.has("position_list") ? r.body.getAsJsonArray("position_list") : new JsonArray();
        for (JsonElement e : list) {
            JsonObject p = e.getAsJsonObject();
            List<JsonObject> track = positions.computeIfAbsent(s(p, "orderId"), k -> new ArrayList<>());
            if (open(s(p, "orderId"), s(p, "userPhone")) != null && !track.contains(p)) {
                track.add(p);
            }
        }
        return ok();
    }

    /** Settles an open trip: distance along its posted positions to the end point, its rate, tolls and parking. */
    private Object endCharge(BackendServer.Req r) {
        JsonObject o = open(r.str("orderId"), r.str("userPhone"));
        if (o == null) {
            return fail("201", "行程不存在或已结束");
        }
        List<double[]> track = new ArrayList<>();
        for (JsonObject p : positions.getOrDefault(r.str("orderId"), new ArrayList<>())) {
            track.add(new double[]{num(s(p, "lat")), num(s(p, "lng"))});
        }
        if (r.str("clat").matches("-?[0-9.]+") && r.str("clng").matches("-?[0-9.]+")) {
            track.add(new double[]{num(r.str("clat")), num(r.str("clng"))});
        }
        double km = 0;
        for (int i = 1; i < track.size(); i++) {
            km += km(track.get(i - 1)[0], track.get(i - 1)[1], track.get(i)[0], track.get(i)[1]);
        }
        double[] fees = fees(rate(s(o, "carTypeCode")), km);
        double toll = num(r.str("roadTollFee"));
        double parking = num(r.str("parkingFee"));
        String[] settled = {"actualDistance", money(km), "normalFee", money(fees[0]), "farFee", money(fees[1]),
                "roadTollFee", money(toll), "parkingFee", money(parking), "payAmount", money(fees[0] + fees[1] + toll + parking),
                "endTime", r.str("endTime"), "orderStatusName", "已完成"};
        for (int i = 0; i < settled.length; i += 2) {
            o.addProperty(settled[i], settled[i + 1]);
        }
        server.orders.remove(o);
        server.settled.add(o);
        return ok("orderId", s(o, "orderId"), "orderStatusName", "已完成", "actualDistance", s(o, "actualDistance"),
                "normalFee", s(o, "normalFee"), "farFee", s(o, "farFee"), "roadTollFee", s(o, "roadTollFee"),
                "parkingFee", s(o, "parkingFee"), "payAmount", s(o, "payAmount"), "discountAmount", "0", "activityAmount", "0");
    }

    /** The phone's trips in the enterprise, newest first, 10 a page. */
    private Object orderList(BackendServer.Req r) {
        List<Object> list = new ArrayList<>();
        for (int i = trips.size() - 1; i >= 0; i--) {
            JsonObject o = trips.get(i);
            if (r.str("user_phone").equals(s(o, "userPhone")) && (r.str("ent_id").isEmpty() || r.str("ent_id").equals(s(o, "entId")))) {
                list.add(obj("order_id", s(o, "orderId"), "order_time", orderTime(o), "start_address", s(o, "startAddress"),
                        "end_address", s(o, "endAddress"), "order_status", s(o, "orderStatusName")));
            }
        }
        return ok("result", BackendServer.page(list, r.str("page_num")));
    }

    /** A trip of the phone as PCarOrderDetaileResult: the user drives their own car. */
    private Object detail(BackendServer.Req r) {
        for (JsonObject o : trips) {
            if (r.str("order_id").equals(s(o, "orderId")) && r.str("user_phone").equals(s(o, "userPhone"))) {
                JsonObject rate = rate(s(o, "carTypeCode"));
                JsonObject car = car(s(o, "userPhone"), s(o, "carId"));
                return ok("order_id", s(o, "orderId"), "order_status_name", s(o, "orderStatusName"), "is_departure", "0",
                        "call_car_model", "1", "inner_call_car", "1", "inner_car_model", "2",
                        "car_type_code", s(o, "carTypeCode"), "car_type_name", s(rate, "carTypeName"),
                        "departure_time", s(o, "departureTime"), "order_time", orderTime(o), "city", s(o, "city"),
                        "start_address", s(o, "startAddress"), "end_address", s(o, "endAddress"),
                        "flat", s(o, "flat"), "flng", s(o, "flng"), "tlat", s(o, "tlat"), "tlng", s(o, "tlng"),
                        "driver_name", s(o, "passengerName"), "driver_phone", s(o, "userPhone"),
                        "car_card", s(car, "carNumber"), "car_band", s(car, "carBrand"),
                        "kilo_length", s(o, "actualDistance"), "normal_fee", s(o, "normalFee"), "empty_fee", s(o, "farFee"),
                        "road_toll_fee", s(o, "roadTollFee"), "parking_fee", s(o, "parkingFee"),
                        "pay_amount", s(o, "payAmount"), "acture_amount", s(o, "payAmount"),
                        "discount_amount", "0.0", "activity_amount", "0.0");
            }
        }
        return fail("201", "订单不存在");
    }

    /** The open (in server.orders) self-drive trip of that id and phone, or null. */
    private JsonObject open(String orderId, String phone) {
        JsonObject o = server.order(orderId);
        return o != null && phone.equals(s(o, "userPhone")) && SELF_DRIVE.equals(s(o, "innerCarModelName")) ? o : null;
    }

    private static String orderTime(JsonObject o) {
        return o.has("orderTime") ? s(o, "orderTime") : s(o, "departureTime") + ":00";
    }

    /** The distance fee at the rate's unit price, and the far fee for each km past farKm. */
    private static double[] fees(JsonObject rate, double km) {
        return new double[]{km * num(s(rate, "normalUnitPrice")),
                Math.max(0, km - num(s(rate, "farKm"))) * num(s(rate, "farUnitPrice"))};
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    private static double num(String s) {
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /** The app's sign: the non-empty values by key, key=value joined with &, MD5 in lower-case hex. */
    private static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (!p.getValue().isEmpty()) {
                sb.append(sb.length() > 0 ? "&" : "").append(p.getKey()).append('=').append(p.getValue());
            }
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
