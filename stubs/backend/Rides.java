// Stand-in for the app's backend: the routes and state of ride hailing and trips (orders, estimates, drivers, the user's cars).
// Estimates are priced from the start and end points with the seed's "rideCarTypes". An order placed
// (getOrderId, then createOrder) joins server.orders and moves one status each time it is polled:
// 200 待应答 → 210 待服务 (a seed "rideDrivers" driver, placed near the start) → 220 服务中 → 500 已完成.
// An order of the company's own car (call_car_model "1") is driven by the user: after 210 it moves only
// through order/driver/updateCarStatus. A finished order leaves server.orders but stays in this store.
// Orders are kept with camelCase keys (as server.orders holds them); the xUtils replies take snake_case.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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

    private final BackendServer server;
    /** Every order of the server's life, placed or not (the seed's unfinished orders too). */
    private final List<JsonObject> trips = new ArrayList<>();
    private int nextOrder = 1;

    Rides(BackendServer server) {
        this.server = server;
        trips.addAll(server.orders);
        server.route("common/estimate/getPrice", this::estimate);
        server.route("order/create/getOrderId", this::orderId);
        server.route("order/create/createOrder", this::place);
        server.route("order/create/pollingOrderStatus", this::poll);
        server.route("order/driver/getDriverInfo", this::driverInfo);
        server.route("order/create/changeCarType", this::changeCarType);
        server.route("order/driver/updateCarStatus", this::updateCarStatus);
        server.route("order/driver/saveDriverPosition", this::savePosition);
        server.route("order/create/checkHomePage", this::homePage);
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
        o.addProperty("innerCarModelName", "1".equals(r.str("call_car_model")) ? "公车外出" : "外部专车");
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
            o.addProperty("clat", s(o, "flat"));
            o.addProperty("clng", s(o, "flng"));
            status(o, "220");
        } else if (st.equals("220") && !userDriven) {
            finish(o, s(o, "tlat"), s(o, "tlng"), "0", "0");
        }
        long placed = o.has("placedAt") ? o.get("placedAt").getAsLong() : System.currentTimeMillis();
        return ok("status", s(o, "orderStatus"), "clat", s(o, "clat"), "clng", s(o, "clng"),
                "call_car_time", String.valueOf((System.currentTimeMillis() - placed) / 1000), "change_driver", false,
                "total_amount", s(o, "payAmount"), "over_time_alert", "false", "change_supplier", "false",
                "estimate_price", s(o, "estimate"));
    }

    /** The next seed driver takes the order, his car a little north-east of the start. */
    private void assignDriver(JsonObject o) {
        JsonElement drivers = server.seed.get("rideDrivers");
        JsonObject d = drivers.getAsJsonArray().get((nextOrder + trips.size()) % drivers.getAsJsonArray().size()).getAsJsonObject();
        for (String key : new String[]{"driverName", "driverPhone", "carCard", "carBand"}) {
            o.addProperty(key, s(d, key));
        }
        o.addProperty("clat", String.format(Locale.ROOT, "%.6f", Double.parseDouble(s(o, "flat")) + 0.004));
        o.addProperty("clng", String.format(Locale.ROOT, "%.6f", Double.parseDouble(s(o, "flng")) + 0.004));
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
        } else {
            return fail("201", "订单当前状态不能" + (to.equals("220") ? "开始行程" : "结束行程"));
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
