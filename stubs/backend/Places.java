// Stand-in for the app's backend: places and teams, shared by ride hailing and self-drive. The address
// search answers from the seed's "places"; home and company are kept for each phone as the app saves
// them; a user's teams are the seed's "teams" of the enterprise.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;
import static backend.BackendServer.pick;
import static backend.BackendServer.s;

class Places {

    private static final String[] PLACE = {"city", "displayname", "lat", "lng", "address"};

    private final BackendServer server;
    /** phone → addressType ("0" home, "1" company) → the Place_dataEntity saved. */
    private final Map<String, Map<String, Map<String, Object>>> homeAndCompany = new HashMap<>();

    Places(BackendServer server) {
        this.server = server;
        server.route("common/address/getAddress", this::search);
        server.route("common/address/getHomeAndCompanyAdd", r -> ok("result",
                new ArrayList<>(homeAndCompany.getOrDefault(r.str("userPhone"), new HashMap<>()).values())));
        server.route("common/address/saveHomeAndCompanyAdd", this::save);
        server.route("user/queryTeamsByUser", this::teams);
    }

    /** The seed's places of the city whose name or address holds the input. */
    private Object search(BackendServer.Req r) {
        List<Object> found = new ArrayList<>();
        for (JsonElement e : server.seed.getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            boolean inCity = r.str("city").isEmpty() || s(p, "city").startsWith(r.str("city")) || r.str("city").startsWith(s(p, "city"));
            if (inCity && (s(p, "displayname").contains(r.str("input")) || s(p, "address").contains(r.str("input")))) {
                found.add(pick(p, PLACE));
            }
        }
        return ok("result", found);
    }

    private Object save(BackendServer.Req r) {
        String type = r.str("addressType");
        if (r.str("userPhone").isEmpty() || !(type.equals("0") || type.equals("1"))) {
            return fail("201", "参数错误");
        }
        Map<String, Object> place = pick(r.body, PLACE);
        place.put("addressType", type);
        place.put("userPhone", r.str("userPhone"));
        homeAndCompany.computeIfAbsent(r.str("userPhone"), k -> new LinkedHashMap<>()).put(type, place);
        return ok();
    }

    private Object teams(BackendServer.Req r) {
        JsonObject teams = server.seed.getAsJsonObject("teams");
        if (!server.enterprises.containsKey(r.str("ent_id"))) {
            return fail("201", "企业不存在");
        }
        return ok("result", teams.has(r.str("ent_id")) ? teams.get(r.str("ent_id")) : new JsonArray());
    }
}
