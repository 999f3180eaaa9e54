// Stand-in for the app's backend: the routes and state of ride hailing and trips (orders, estimates, drivers, the user's cars).
// Estimates are priced from the start and end points with the seed's "rideCarTypes". An order placed
// (getOrderId, then createOrder) joins server.orders and moves on each time it is polled:
// 200 待应答 → 210 待服务 (a seed "rideDrivers" driver, placed two steps north-east of the start, comes a
// step nearer each poll) → 220 服务中 once he is at the start → 500 已完成.
// An order of the company's own car (call_car_model "1") is driven by the user: after 210 it moves only
// through order/driver/updateCarStatus. A finished order leaves server.orders but stays in this store.
// Orders are kept with camelCase keys (as server.orders holds them); the xUtils replies take snake_case.
// The seed's "rideTrips" are trips made before (their fare, driver and status names made here as for any trip);
// "rideCars" the cars a phone has added before. A car the app saves waits for review (auditStatus "0").
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.BackendServer.s;

class Rides {

    private static final String[] STATUS = {"200", "待应答", "210", "待服务", "220", "服务中", "500", "已完成", "400", "已取消"};
    /** How far (degrees of latitude and longitude) a driver on the way comes nearer each poll. */
    private static final double APPROACH = 0.0005;

    private final BackendServer server;
    /** Every order of the server's life, placed or not (the seed's unfinished orders too). */
    private final List<JsonObject> trips = new ArrayList<>();
    private int nextOrder = 1;
    /** phone → the cars of the user (PersonalCarInfoResult's CarListBean fields). */
    private final Map<String, List<JsonObject>> cars = new HashMap<>();

    Rides(BackendServer server) {
        this.server = server;
        trips.addAll(server.orders);
        for (Map.Entry<String, JsonElement> e : server.seed.getAsJsonObject("rideCars").entrySet()) {
            for (JsonElement car : e.getValue().getAsJsonArray()) {
                cars.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(car.getAsJsonObject().deepCopy());
            }
        }
        for (JsonElement e : server.seed.getAsJsonArray("rideTrips")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("carTypeName", s(carType(s(o, "carTypeCode")), "name"));
            o.addProperty("innerCarModelName", modelName(s(o, "innerCarModel")));
            o.addProperty("callCarModel", "3".equals(s(o, "innerCarModel")) ? "0" : "1");
            o.addProperty("orderTime", s(o, "departureTime"));
            o.addProperty("isDeparture", "0");
            o.addProperty("estimate", String.valueOf(fare(carType(s(o, "carTypeCode")), km(s(o, "flat"), s(o, "flng"), s(o, "tlat"), s(o, "tlng"))).get("total_fee")));
            if (!s(o, "orderStatus").equals("200") && !s(o, "orderStatus").equals("400")) {
                assignDriver(o);
            }
            if (s(o, "orderStatus").equals("500")) {
                finish(o, "", "", "0", "0");
            } else {
                status(o, s(o, "orderStatus"));
            }
            if (List.of("200", "210", "220").contains(s(o, "orderStatus"))) {
                server.orders.add(o);
            }
            trips.add(o);
        }
        server.route("common/estimate/getPrice", this::estimate);
        server.route("order/create/getOrderId", this::orderId);
        server.route("order/create/createOrder", this::place);
        server.route("order/create/pollingOrderStatus", this::poll);
        server.route("order/driver/getDriverInfo", this::driverInfo);
        server.route("order/create/changeCarType", this::changeCarType);
        server.route("order/driver/updateCarStatus", this::updateCarStatus);
        server.route("order/driver/saveDriverPosition", this::savePosition);
        server.route("order/create/checkHomePage", this::homePage);
        // trips and cars
        server.route("order/create/getOrderList", this::orderList);
        server.route("order/create/getOrderDetail", this::orderDetail);
        server.route("order/driver/getDriverOrderDetail", this::orderDetail);
        server.route("order/create/getOrderIdAgain", this::orderIdAgain);
        server.route("order/create/getCarPriceDetail", this::priceDetail);
        server.route("order/driver/comment", this::comment);
        server.route("order/driver/getDriverOrderList", this::driverOrders);
        server.route("user/queryCmpEntCarMainByUserId", r -> ok("result", obj("carList", cars.getOrDefault(r.str("id"), new ArrayList<>()))));
        server.route("user/queryUserPincheCarList", r -> ok("result", obj("carList", cars.getOrDefault(r.str("id"), new ArrayList<>()))));
        server.route("inner/order/getCarTypeList", this::carTypeList);
        // PriceRuleActivity's page: the rule of the car type in the city asked for
        server.route("common/estimate/getPriceRule",
                r -> new BackendServer.Html(s(carType(r.str("carTypeCode")), "name") + " " + r.str("city") + " 计价规则"));
        server.route("common/carType/saveUserCarInfo", this::saveCar);
        // the pay centre's Alipay order for a trip (RouteDetaileActivity's 支付)
        server.route("alipay/PayForm.aspx", this::payForm);
    }

    /** Code "1" with the order string for a trip of the signed-in user; "2" when the token is no longer signed in. */
    private Object payForm(BackendServer.Req r) {
        String phone = server.signedIn(r.str("usertoken"));
        if (phone == null) {
            return obj("Code", "2", "MsgStr", "");
        }
        JsonObject o = trip(r.str("OrderNo"));
        if (o == null || !phone.equals(s(o, "userPhone"))) {
            return obj("Code", "0", "MsgStr", "");
        }
        return obj("Code", "1", "MsgStr", "out_trade_no=\"" + s(o, "orderId") + "\"&subject=\"" + r.str("GoodsName")
                + "\"&total_fee=\"" + r.str("PayMoney") + "\"");
    }

    // ---- estimates

    private Object estimate(BackendServer.Req r) {
        if (!served(r.str("city"))) {
            return fail("201", "该城市暂未开通用车服务");
        }
        double km;
        try {
            km = km(r.str("flat"), r.str("flng"), r.str("tlat"), r.str("tlng"));
        } catch (NumberFormatException e) {
            return fail("201", "请选择出发地");
        }
        List<Object> list = new ArrayList<>();
        for (JsonElement e : server.seed.getAsJsonArray("rideCarTypes")) {
            JsonObject type = e.getAsJsonObject();
            Map<String, Object> fare = fare(type, km);
            fare.put("car_type_code", s(type, "code"));
            fare.put("car_type_id", s(type, "code"));
            fare.put("car_type_name", s(type, "name"));
            fare.put("normal_unit_price", s(type, "unitPrice"));
            fare.put("user_phone", r.str("user_phone"));
            list.add(fare);
        }
        return ok("result", list);
    }

    private boolean served(String city) {
        for (JsonElement e : server.seed.getAsJsonArray("cities")) {
            String c = s(e.getAsJsonObject(), "city");
            if (!city.isEmpty() && (city.startsWith(c) || c.startsWith(city))) {
                return true;
            }
        }
        return false;
    }

    /** The fee parts of a trip of km kilometres for a car type: start, mileage, time (2 minutes a km); snake_case. */
    private static Map<String, Object> fare(JsonObject type, double km) {
        double start = Double.parseDouble(s(type, "startPrice"));
        double mileage = km * Double.parseDouble(s(type, "unitPrice"));
        double minutes = km * 2;
        double time = minutes * Double.parseDouble(s(type, "minutePrice"));
        return obj("total_fee", money(start + mileage + time), "start_price", money(start), "normal_fee", money(mileage),
                "normal_time_fee", money(time), "empty_fee", "0.0", "night_fee", "0.0", "discount_amount", "0.0",
                "kilo_length", money(km), "time_length_minute", String.valueOf(Math.round(minutes)), "dynamic_price", "0");
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }

    /** Straight-line kilometres between two points. */
    static double km(String flat, String flng, String tlat, String tlng) {
        double lat1 = Math.toRadians(Double.parseDouble(flat)), lat2 = Math.toRadians(Double.parseDouble(tlat));
        double dLat = lat2 - lat1, dLng = Math.toRadians(Double.parseDouble(tlng) - Double.parseDouble(flng));
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private JsonObject carType(String code) {
        for (JsonElement e : server.seed.getAsJsonArray("rideCarTypes")) {
            if (code.equals(s(e.getAsJsonObject(), "code"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- placing an order

    /** The order the app describes (snake_case) is kept under a new id, not yet placed. */
    private Object orderId(BackendServer.Req r) {
        if (r.str("user_phone").isEmpty() || r.str("flat").isEmpty() || r.str("passenger_phone").isEmpty()) {
            return fail("201", "订单信息不完整");
        }
        JsonObject type = carType(r.str("car_type_code"));
        if (type == null) {
            return fail("201", "请选择车型");
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : r.body.entrySet()) {
            o.add(camel(e.getKey()), e.getValue());
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
        o.addProperty("orderId", String.format(Locale.ROOT, "R%s%03d", day, nextOrder++));
        o.addProperty("carTypeName", s(type, "name"));
        o.addProperty("innerCarModelName", modelName(r.str("inner_car_model")));
        trips.add(o);
        return ok("order_id", s(o, "orderId"));
    }

    private Object place(BackendServer.Req r) {
        JsonObject o = trip(r.str("order_id"));
        if (o == null || o.has("orderStatus")) {
            return fail("201", "订单不存在");
        }
        status(o, "200");
        o.addProperty("placedAt", System.currentTimeMillis());
        server.orders.add(o);
        return ok();
    }

    JsonObject trip(String orderId) {
        for (JsonObject o : trips) {
            if (orderId.equals(s(o, "orderId"))) {
                return o;
            }
        }
        return server.order(orderId);
    }

    private void status(JsonObject o, String status) {
        o.addProperty("orderStatus", status);
        for (int i = 0; i < STATUS.length; i += 2) {
            if (STATUS[i].equals(status)) {
                o.addProperty("orderStatusName", STATUS[i + 1]);
            }
        }
        if ("500".equals(status)) {
            server.orders.remove(o);
        }
    }

    // ---- the ride

    /** Moves the order one status on (a user-driven one only up to 210), then answers its state. */
    private Object poll(BackendServer.Req r) {
        JsonObject o = trip(r.str("order_id"));
        if (o == null || !o.has("orderStatus")) {
            return fail("201", "订单不存在");
        }
        String st = s(o, "orderStatus");
        boolean userDriven = "1".equals(s(o, "callCarModel"));
        if (st.equals("200")) {
            assignDriver(o);
            status(o, "210");
        } else if (st.equals("210") && !userDriven) {
            // the driver comes one step nearer each poll; at the start the ride begins
            double lat = Double.parseDouble(s(o, "clat")) - APPROACH;
            double lng = Double.parseDouble(s(o, "clng")) - APPROACH;
            boolean arrived = lat <= Double.parseDouble(s(o, "flat")) + APPROACH / 2;
            o.addProperty("clat", arrived ? s(o, "flat") : String.format(Locale.ROOT, "%.6f", lat));
            o.addProperty("clng", arrived ? s(o, "flng") : String.format(Locale.ROOT, "%.6f", lng));
            if (arrived) {
                status(o, "220");
            }
        } else if (st.equals("220") && !userDriven) {
            finish(o, s(o, "tlat"), s(o, "tlng"), "0", "0");
        }
        long placed = o.has("placedAt") ? o.get("placedAt").getAsLong() : System.currentTimeMillis();
        return ok("status", s(o, "orderStatus"), "clat", s(o, "clat"), "clng", s(o, "clng"),
                "call_car_time", String.valueOf((System.currentTimeMillis() - placed) / 1000), "change_driver", false,
                "total_amount", s(o, "payAmount"), "over_time_alert", "false", "change_supplier", "false",
                "estimate_price", s(o, "estimate"));
    }

    /**
     * The next seed driver takes the order, his car a little north-east of the start; a 私车订单 is
     * driven by the user in his first car.
     */
    private void assignDriver(JsonObject o) {
        JsonElement drivers = server.seed.get("rideDrivers");
        JsonObject d = drivers.getAsJsonArray().get((nextOrder + trips.size()) % drivers.getAsJsonArray().size()).getAsJsonObject();
        List<JsonObject> own = cars.get(s(o, "userPhone"));
        if ("2".equals(s(o, "innerCarModel")) && own != null) {
            d = new JsonObject();
            d.addProperty("driverName", s(o, "passengerName").isEmpty() ? s(o, "userPhone") : s(o, "passengerName"));
            d.addProperty("driverPhone", s(o, "userPhone"));
            d.addProperty("carCard", s(own.get(0), "carNumber"));
            d.addProperty("carBand", s(own.get(0), "carBrand") + " " + s(own.get(0), "carModel"));
        }
        for (String key : new String[]{"driverName", "driverPhone", "carCard", "carBand"}) {
            o.addProperty(key, s(d, key));
        }
        o.addProperty("clat", String.format(Locale.ROOT, "%.6f", Double.parseDouble(s(o, "flat")) + 2 * APPROACH));
        o.addProperty("clng", String.format(Locale.ROOT, "%.6f", Double.parseDouble(s(o, "flng")) + 2 * APPROACH));
    }

    /** Ends the trip at the given point: the fare of the car type from the start to there, plus the fees. */
    private void finish(JsonObject o, String lat, String lng, String roadToll, String parking) {
        double km = km(s(o, "flat"), s(o, "flng"), lat.isEmpty() ? s(o, "tlat") : lat, lng.isEmpty() ? s(o, "tlng") : lng);
        Map<String, Object> fare = fare(carType(s(o, "carTypeCode")), km);
        for (Map.Entry<String, Object> e : fare.entrySet()) {
            o.addProperty(camel(e.getKey()), String.valueOf(e.getValue()));
        }
        double fees = Double.parseDouble(roadToll.isEmpty() ? "0" : roadToll) + Double.parseDouble(parking.isEmpty() ? "0" : parking);
        String total = money(Double.parseDouble(String.valueOf(fare.get("total_fee"))) + fees);
        o.addProperty("roadTollFee", roadToll);
        o.addProperty("parkingFee", parking);
        o.addProperty("payAmount", total);
        o.addProperty("actureAmount", total);
        if (!lat.isEmpty()) {
            o.addProperty("clat", lat);
            o.addProperty("clng", lng);
        }
        status(o, "500");
    }

    private Object driverInfo(BackendServer.Req r) {
        JsonObject o = trip(r.str("order_id"));
        if (o == null || !o.has("driverName")) {
            return fail("201", "司机尚未接单");
        }
        return ok("result", obj("order_id", s(o, "orderId"), "user_phone", s(o, "userPhone"), "driver_name", s(o, "driverName"),
                "driver_phone", s(o, "driverPhone"), "driver_card", s(o, "carCard"), "driver_car_brand", s(o, "carBand"),
                "latitude", s(o, "clat"), "longitude", s(o, "clng"), "car_type", s(o, "carTypeName"), "car_type_id", s(o, "carTypeCode")));
    }

    /** A car type may be changed while no driver has taken the order. */
    private Object changeCarType(BackendServer.Req r) {
        JsonObject o = trip(r.str("order_id"));
        JsonObject type = carType(r.str("car_type_code"));
        if (o == null || type == null) {
            return fail("201", "订单不存在");
        }
        if (!"200".equals(s(o, "orderStatus"))) {
            return fail("201", "司机已接单,不能更换车型");
        }
        o.addProperty("carTypeCode", s(type, "code"));
        o.addProperty("carTypeName", s(type, "name"));
        return ok("departure_time", s(o, "departureTime"));
    }

    /** The user driving the company's car starts (220) or ends (500, with the fees and where it ended) the trip. */
    private Object updateCarStatus(BackendServer.Req r) {
        JsonObject o = trip(r.str("orderId"));
        if (o == null || !r.str("userPhone").equals(s(o, "userPhone"))) {
            return fail("201", "订单不存在");
        }
        String from = s(o, "orderStatus"), to = r.str("carStatus");
        if (to.equals("220") && from.equals("210")) {
            status(o, "220");
        } else if (to.equals("500") && from.equals("220")) {
            finish(o, r.str("clat"), r.str("clng"), r.str("roadTollFee"), r.str("parkingFee"));
        } else if (to.equals("400") && (from.equals("200") || from.equals("210"))) {
            status(o, "400");
        } else {
            return fail("201", "订单当前状态不能" + (to.equals("220") ? "开始行程" : to.equals("500") ? "结束行程" : "取消"));
        }
        return ok();
    }

    private Object savePosition(BackendServer.Req r) {
        JsonObject o = trip(r.str("orderId"));
        if (o == null || !"220".equals(s(o, "orderStatus"))) {
            return fail("201", "订单不在服务中");
        }
        o.addProperty("clat", r.str("lat"));
        o.addProperty("clng", r.str("lng"));
        return ok();
    }

    /**
     * The user's unfinished orders in the enterprise: one to be served now (is_departure "0") comes back
     * whole with count "-1"; else count is how many booked ones there are.
     */
    private Object homePage(BackendServer.Req r) {
        int booked = 0;
        for (JsonObject o : server.orders) {
            if (!r.str("user_id").equals(s(o, "userPhone")) || !r.str("ent_id").equals(s(o, "entId")) || !List.of("200", "210", "220").contains(s(o, "orderStatus"))) {
                continue;
            }
            if (!"1".equals(s(o, "isDeparture"))) {
                return ok("count", "-1", "result", snake(o, "orderId", "orderStatusName", "isDeparture", "carTypeName",
                        "departureTime", "startAddress", "endAddress", "orderTime", "estimate", "driverName", "driverPhone", "carCard", "carBand"));
            }
            booked++;
        }
        return ok("count", String.valueOf(booked));
    }

    // ---- trips

    /** The user's orders of the enterprise and kind (inner_car_model), newest first, 10 a page; the status by name. */
    private Object orderList(BackendServer.Req r) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : trips) {
            if (r.str("user_phone").equals(s(o, "userPhone")) && r.str("ent_id").equals(s(o, "entId")) && o.has("orderStatus")
                    && (r.str("inner_car_model").isEmpty() || r.str("inner_car_model").equals(s(o, "innerCarModel")))) {
                mine.add(o);
            }
        }
        mine.sort((a, b) -> s(b, "orderTime").compareTo(s(a, "orderTime")));
        List<Object> list = new ArrayList<>();
        for (JsonObject o : BackendServer.page(mine, r.str("page_num"))) {
            Map<String, Object> row = snake(o, "orderId", "orderTime", "startAddress", "endAddress");
            row.put("order_status", s(o, "orderStatusName"));
            list.add(row);
        }
        return ok("result", list);
    }

    /** PCarOrderDetaileResult: the order's fields at the top level. */
    private Object orderDetail(BackendServer.Req r) {
        JsonObject o = trip(r.str("order_id"));
        if (o == null) {
            return fail("201", "订单不存在");
        }
        Map<String, Object> reply = ok();
        reply.putAll(snake(o, "orderId", "orderStatusName", "isDeparture", "carTypeName", "departureTime", "startAddress",
                "endAddress", "actureAmount", "orderTime", "estimate", "callCarModel", "innerCarModel", "flat", "flng", "tlat",
                "tlng", "normalFee", "normalTimeFee", "emptyFee", "nightFee", "city", "carTypeCode", "startPrice", "kiloLength",
                "timeLengthMinute", "driverName", "driverPhone", "carCard", "carBand", "payAmount", "discountAmount",
                "roadTollFee", "parkingFee", "activityAmount", "driverLevel", "driverComment"));
        return reply;
    }

    /** The same trip again, from now, under a new id; createOrder places it. */
    private Object orderIdAgain(BackendServer.Req r) {
        JsonObject old = trip(r.str("old_order_id"));
        if (old == null) {
            return fail("201", "订单不存在");
        }
        JsonObject o = new JsonObject();
        for (String key : new String[]{"userPhone", "userId", "userName", "entId", "entName", "teamId", "teamName", "costCenter",
                "startName", "startAddress", "endName", "endAddress", "city", "flat", "flng", "tlat", "tlng", "estimate", "carTypeCode",
                "carTypeName", "callCarModel", "innerCarModel", "innerCarModelName", "passengerName", "passengerPhone", "ridingReasons"}) {
            o.addProperty(key, s(old, key));
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        o.addProperty("orderTime", now);
        o.addProperty("departureTime", now);
        o.addProperty("isDeparture", "0");
        o.addProperty("orderId", String.format(Locale.ROOT, "R%s%03d", now.substring(0, 10).replace("-", ""), nextOrder++));
        trips.add(o);
        return ok("order_id", s(o, "orderId"));
    }

    /** The fee parts of a finished trip (PriceDetailResEntity's names). */
    private Object priceDetail(BackendServer.Req r) {
        JsonObject o = trip(r.str("orderId"));
        if (o == null || !o.has("payAmount")) {
            return fail("201", "订单尚未结束");
        }
        double other = Double.parseDouble(s(o, "roadTollFee").isEmpty() ? "0" : s(o, "roadTollFee"))
                + Double.parseDouble(s(o, "parkingFee").isEmpty() ? "0" : s(o, "parkingFee"));
        return ok("result", obj("payAmount", s(o, "payAmount"), "startPrice", s(o, "startPrice"), "normalPrice", s(o, "normalFee"),
                "durationPrice", s(o, "normalTimeFee"), "farPrice", s(o, "emptyFee"), "nightPrice", s(o, "nightFee"), "minPrice", "0.0",
                "cancelPrice", "0.0", "cleanPrice", "0.0", "otherPrice", money(other), "discountAmount", s(o, "discountAmount"),
                "activityAmount", "0.0"));
    }

    /** The passenger rates the driver (userPhone is the driver's) of a finished trip, once, 1 to 5 stars. */
    private Object comment(BackendServer.Req r) {
        JsonObject o = trip(r.str("orderId"));
        if (o == null || !r.str("userPhone").equals(s(o, "driverPhone"))) {
            return fail("201", "订单不存在");
        }
        if (!"500".equals(s(o, "orderStatus")) || !s(o, "driverLevel").isEmpty() || !r.str("level").matches("[1-5]")) {
            return fail("201", "该订单不能评价");
        }
        o.addProperty("driverLevel", r.str("level"));
        o.addProperty("driverComment", r.str("comment"));
        return ok();
    }

    /** The orders driven with the user's own car (私车订单), 10 a page (PersonalCarOrderResult's names). */
    private Object driverOrders(BackendServer.Req r) {
        List<JsonObject> mine = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(trips);
        List<JsonObject> others = new ArrayList<>(server.orders);
        others.addAll(server.settled);
        for (JsonObject o : others) {
            if (!all.contains(o)) {
                all.add(o);
            }
        }
        for (JsonObject o : all) {
            if (r.str("user_phone").equals(s(o, "userPhone")) && "私车订单".equals(s(o, "innerCarModelName"))) {
                mine.add(o);
            }
        }
        List<Object> list = new ArrayList<>();
        for (JsonObject o : BackendServer.page(mine, r.str("page_num"))) {
            list.add(obj("orderId", s(o, "orderId"), "orderTime", s(o, "orderTime").isEmpty() ? s(o, "departureTime") : s(o, "orderTime"),
                    "startAddress", s(o, "startAddress"), "endAddress", s(o, "endAddress"), "orderStatus", s(o, "orderStatusName")));
        }
        return ok("result", list);
    }

    // ---- the user's cars

    private Object carTypeList(BackendServer.Req r) {
        if (!server.enterprises.containsKey(r.str("entId"))) {
            return fail("201", "企业不存在");
        }
        List<Object> list = new ArrayList<>();
        for (JsonElement e : server.seed.getAsJsonArray("rideCarTypes")) {
            JsonObject t = e.getAsJsonObject();
            list.add(obj("carTypeCode", s(t, "code"), "carTypeName", s(t, "name"), "startPrice", s(t, "startPrice"),
                    "normalUnitPrice", s(t, "unitPrice"), "minimumPrice", s(t, "startPrice")));
        }
        return ok("result", list);
    }

    /** The cars of the user, seeded and added. */
    List<JsonObject> cars(String phone) {
        return cars.getOrDefault(phone, List.of());
    }

    /** A new car (no id) or a change of one of the owner's cars; either waits for review. One plate, one car. */
    private Object saveCar(BackendServer.Req r) {
        String owner = r.str("carOwnerId");
        if (owner.isEmpty() || r.str("carNumber").isEmpty() || r.str("carBrand").isEmpty() || r.str("carModel").isEmpty()
                || carType(r.str("carTypeCode")) == null) {
            return fail("201", "车辆信息不完整");
        }
        List<JsonObject> list = cars.computeIfAbsent(owner, k -> new ArrayList<>());
        JsonObject car = null;
        for (JsonObject c : list) {
            if (r.str("id").equals(s(c, "id"))) {
                car = c;
            } else if (r.str("carNumber").equals(s(c, "carNumber"))) {
                return fail("201", "该车牌号已添加");
            }
        }
        if (car == null) {
            if (!r.str("id").isEmpty()) {
                return fail("201", "车辆不存在");
            }
            car = new JsonObject();
            car.addProperty("id", "RC" + server.newId());
            list.add(car);
        }
        for (String key : new String[]{"carNumber", "carBrand", "carModel", "carTypeCode", "carTypeName"}) {
            car.addProperty(key, r.str(key));
        }
        car.addProperty("auditStatus", "0");
        return ok();
    }

    /** The name of an order's kind (inner_car_model): InnerCarModelEnum's, and 私车订单 for the user's own car. */
    private static String modelName(String index) {
        return "1".equals(index) ? "公车外出" : "2".equals(index) ? "私车订单" : "外部专车";
    }

    // ---- key names

    static String camel(String snake) {
        StringBuilder sb = new StringBuilder();
        for (String part : snake.split("_")) {
            sb.append(sb.length() == 0 || part.isEmpty() ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return sb.toString();
    }

    /** The given camelCase fields of an order under their snake_case names. */
    static Map<String, Object> snake(JsonObject o, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String key : keys) {
            m.put(key.replaceAll("([A-Z])", "_$1").toLowerCase(Locale.ROOT), s(o, key));
        }
        return m;
    }
}
