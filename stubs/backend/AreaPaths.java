/*
 * Stand-in for the app's backend server (which can't be had): the service-area, community, voice,
 * live and mall paths. Service areas (with their restaurants, dishes, comments, gas, parking and
 * repair details and scenic spots) come from the seed data file, nearest first from the position
 * sent; route searches keep the areas near the path sent; shop comments, car-fans reports, likes,
 * comments and deletes, and revelation-room items are kept in memory and show in later answers.
 * Car types and traffic violations (by plate, once the car type and the last six characters of the
 * engine and frame numbers match the seed car) come from the seed data file too.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.*;

class AreaPaths {

    /** How far from the route (km) a service area may lie and still count as on it. */
    private static final double ROUTE_WIDTH_KM = 3.0;
    /** Speed (km/h) used for the drive times. */
    private static final double SPEED_KMH = 90.0;

    private final BackendServer b;
    /** Red-dot switch per user and room ("uid/roomNo" to status). */
    final Map<String, Integer> redDotSwitch = new HashMap<>();

    AreaPaths(BackendServer b) {
        this.b = b;
        routeServiceAreas();
        routeCommunity();
        routeVoiceLiveMall();
    }

    private static String lastSix(JsonObject car, String k) {
        String v = s(car, k).toUpperCase();
        return v.substring(Math.max(0, v.length() - 6));
    }

    private List<JsonObject> areas() {
        return list(b.seed.getAsJsonArray("serviceAreas"));
    }

    private JsonObject area(Req r) {
        long id = lng(r, "serviceId");
        for (JsonObject a : areas()) {
            if (a.get("id").getAsLong() == id) return a;
        }
        throw err(ERR_UNKNOWN_ID, "服务区不存在");
    }

    private JsonObject shop(JsonObject area, Req r) {
        long id = lng(r, "shopId");
        for (JsonObject s : list(area.getAsJsonArray("shops"))) {
            if (s.get("shopId").getAsLong() == id) return s;
        }
        throw err(ERR_UNKNOWN_ID, "店铺不存在");
    }

    private String images(JsonObject area) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : area.getAsJsonArray("images")) out.add(b.url(e.getAsString()));
        return String.join(",", out);
    }

    private static String driveTime(double km) {
        return "约" + Math.max(1, Math.round(km / SPEED_KMH * 60)) + "分钟";
    }

    private JsonObject districtItem(JsonObject a, double km) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.get("id").getAsInt());
        for (String k : new String[]{"serviceName", "expressWayName", "direction"}) o.addProperty(k, s(a, k));
        o.addProperty("longitude", num(a, "longitude"));
        o.addProperty("latitude", num(a, "latitude"));
        o.addProperty("distance", round1(km));
        o.addProperty("imageUrl", b.url(s(a, "imageUrl")));
        o.addProperty("driveTime", driveTime(km));
        return o;
    }

    /** The areas chosen, each with its distance from (lat, lon), nearest first. */
    private List<JsonObject> nearest(List<JsonObject> chosen, double lat, double lon) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : chosen) out.add(districtItem(a, km(lat, lon, num(a, "latitude"), num(a, "longitude"))));
        out.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        return out;
    }

    private String evaluateValue(JsonObject shop) {
        List<JsonObject> cs = list(shop.getAsJsonArray("comments"));
        double sum = 0;
        for (JsonObject c : cs) sum += num(c, "value");
        return String.valueOf(cs.isEmpty() ? 0.0 : round1(sum / cs.size()));
    }

    private JsonObject shopDetail(JsonObject shop, int sort) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(shop, "shopId"));
        o.addProperty("shopId", shop.get("shopId").getAsInt());
        for (String k : new String[]{"shopName", "shopStatus", "businessScope", "perCapita", "remark", "contactPhone"}) {
            o.addProperty(k, s(shop, k));
        }
        o.addProperty("logoUrl", b.url(s(shop, "logoUrl")));
        o.addProperty("sort", String.valueOf(sort));
        List<String> dishes = new ArrayList<>();
        for (JsonObject d : list(shop.getAsJsonArray("dishes"))) dishes.add(s(d, "imageName"));
        o.addProperty("recommendGreens", String.join("、", dishes));
        o.add("businessTime", shop.get("businessTime"));
        JsonArray album = shop.getAsJsonArray("album");
        o.addProperty("firstImage", album.size() > 0 ? b.url(s(album.get(0).getAsJsonObject(), "imagePath")) : "");
        o.addProperty("evaluateValue", evaluateValue(shop));
        return o;
    }

    private JsonArray imageItems(JsonArray items) {
        JsonArray out = new JsonArray();
        int sort = 1;
        for (JsonObject i : list(items)) {
            JsonObject o = new JsonObject();
            o.addProperty("imageName", s(i, "imageName"));
            o.addProperty("imagePath", b.url(s(i, "imagePath")));
            o.addProperty("sort", i.has("sort") ? i.get("sort").getAsInt() : sort);
            sort++;
            out.add(o);
        }
        return out;
    }

    private List<JsonObject> evaluates(JsonObject area, JsonObject shop) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list(shop.getAsJsonArray("comments"))) {
            JsonObject o = new JsonObject();
            o.addProperty("serviceId", area.get("id").getAsInt());
            o.addProperty("shopId", shop.get("shopId").getAsInt());
            o.addProperty("evaluateUserAccount", s(c, "userAccount"));
            o.addProperty("evaluateUserName", b.nameOf(s(c, "userAccount")));
            o.addProperty("evaluateUserImage", b.avatarOf(s(c, "userAccount")));
            o.addProperty("evaluateContent", s(c, "content"));
            o.addProperty("evaluateImage", b.urls(s(c, "images")));
            o.addProperty("evaluateValue", num(c, "value"));
            o.addProperty("createTime", s(c, "createTime"));
            out.add(o);
        }
        out.sort((x, y) -> s(y, "createTime").compareTo(s(x, "createTime")));
        return out;
    }

    /** Areas for the "nearby" parts: those whose ids were sent (all when none), nearest first. */
    private List<JsonObject[]> forMore(Req r) {
        double lat = dbl(r, "latitude"), lon = dbl(r, "longitude");
        List<Long> ids = new ArrayList<>();
        if (r.p.has("serviceIds") && r.p.get("serviceIds").isJsonArray()) {
            for (JsonElement e : r.p.getAsJsonArray("serviceIds")) ids.add(e.getAsLong());
        }
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonObject a : areas()) {
            if (!ids.isEmpty() && !ids.contains(a.get("id").getAsLong())) continue;
            JsonObject o = new JsonObject();
            double d = km(lat, lon, num(a, "latitude"), num(a, "longitude"));
            o.addProperty("serviceName", s(a, "serviceName"));
            o.addProperty("expressWayName", s(a, "expressWayName"));
            o.addProperty("distanceDiff", round1(d) + "公里");
            o.addProperty("km", d);
            out.add(new JsonObject[]{a, o});
        }
        out.sort(Comparator.comparingDouble(x -> x[1].get("km").getAsDouble()));
        for (JsonObject[] x : out) x[1].remove("km");
        return out;
    }

    private void routeServiceAreas() {
        b.route("/service/serviceAreaList", r -> page(r, nearest(areas(), dbl(r, "latitude"), dbl(r, "longitude"))));
        b.route("/service/searchServiceArea", r -> {
            String kw = str(r, "keyword").trim();
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject a : areas()) {
                String name = s(a, "serviceName"), shortName = name.replace("服务区", "");
                if (name.contains(kw) || kw.contains(shortName) || s(a, "expressWayName").contains(kw)) hits.add(a);
            }
            return page(r, nearest(hits, dbl(r, "latitude"), dbl(r, "longitude")));
        });
        b.route("/service/specifiedWayServiceAreaList", r -> {
            List<double[]> path = new ArrayList<>();
            path.add(point(r.p.get("startCoordinate"), "startCoordinate"));
            if (r.p.has("pathCoordinates") && r.p.get("pathCoordinates").isJsonArray()) {
                for (JsonElement e : r.p.getAsJsonArray("pathCoordinates")) path.add(point(e, "pathCoordinates"));
            }
            path.add(point(r.p.get("endCoordinate"), "endCoordinate"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : areas()) {
                double[] hit = alongRoute(path, num(a, "latitude"), num(a, "longitude"));
                if (hit[0] <= ROUTE_WIDTH_KM) out.add(districtItem(a, hit[1]));
            }
            out.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
            return out;
        });
        b.route("/cateSpecialColumn/getCateSpecialColumnInfo", r -> {
            JsonObject a = area(r);
            List<JsonObject> shops = new ArrayList<>();
            int sort = 1;
            for (JsonObject s : list(a.getAsJsonArray("shops"))) shops.add(shopDetail(s, sort++));
            JsonObject o = new JsonObject();
            o.add("shopDetailVos", b.gson.toJsonTree(page(r, shops)));
            o.addProperty("serviceAreaImages", images(a));
            return o;
        });
        b.route("/cateSpecialColumn/getGasInfo", r -> {
            JsonObject a = area(r), gas = a.getAsJsonObject("gas");
            JsonObject o = new JsonObject();
            o.addProperty("serviceName", s(a, "serviceName"));
            o.addProperty("serviceAreaImages", images(a));
            o.addProperty("gasImage", b.url(s(gas, "gasImage")));
            o.add("gasInfoVos", gas.get("oils"));
            return o;
        });
        b.route("/cateSpecialColumn/getParkInfo", r -> {
            JsonObject a = area(r), park = a.getAsJsonObject("park");
            JsonObject o = new JsonObject();
            o.addProperty("serviceAreaImages", images(a));
            o.addProperty("parkImage", b.url(s(park, "parkImage")));
            o.add("parkInfoVos", park.get("spaces"));
            return o;
        });
        b.route("/cateSpecialColumn/getMaintainInfo", r -> {
            JsonObject a = area(r), m = a.getAsJsonObject("maintain");
            JsonObject o = new JsonObject();
            o.addProperty("serviceAreaImages", images(a));
            o.addProperty("maintainImage", b.url(s(m, "maintainImage")));
            JsonArray items = m.getAsJsonArray("items").deepCopy();
            JsonObject phone = new JsonObject();
            phone.addProperty("key", "联系电话");
            phone.addProperty("value", s(m, "contactPhone"));
            items.add(phone);
            o.add("maintainInfoVo", items);
            return o;
        });
        b.route("/cateSpecialColumn/getGasInfoForMore", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject[] x : forMore(r)) {
                JsonObject gas = x[0].getAsJsonObject("gas");
                x[1].addProperty("gasImage", b.url(s(gas, "gasImage")));
                x[1].add("gasInfoVos", gas.get("oils"));
                out.add(x[1]);
            }
            JsonObject o = new JsonObject();
            o.add("gasInfoForMore", out);
            return o;
        });
        b.route("/cateSpecialColumn/getParkInfoForMore", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject[] x : forMore(r)) {
                JsonObject park = x[0].getAsJsonObject("park");
                long free = 0;
                for (JsonObject sp : list(park.getAsJsonArray("spaces"))) free += sp.get("carportNum").getAsLong();
                x[1].addProperty("parkImage", b.url(s(park, "parkImage")));
                x[1].addProperty("carportNum", String.valueOf(free));
                out.add(x[1]);
            }
            JsonObject o = new JsonObject();
            o.add("parkInfoForMoreVos", out);
            return o;
        });
        b.route("/cateSpecialColumn/getMaintainInfoForMore", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject[] x : forMore(r)) {
                JsonObject m = x[0].getAsJsonObject("maintain");
                x[1].addProperty("maintainImage", b.url(s(m, "maintainImage")));
                x[1].addProperty("contactPhone", s(m, "contactPhone"));
                out.add(x[1]);
            }
            JsonObject o = new JsonObject();
            o.add("maintainInfoForMoreVos", out);
            return o;
        });
        b.route("/cateSpecialColumn/getCateSpecialColumnDetailInfo", r -> {
            JsonObject a = area(r), shop = shop(a, r);
            JsonObject o = new JsonObject();
            JsonObject signage = new JsonObject();
            signage.addProperty("totalCount", shop.getAsJsonArray("album").size());
            signage.add("mapDepotForSignageVos", imageItems(shop.getAsJsonArray("album")));
            o.add("mapDepotForSignageVo", signage);
            o.add("mapDepotForRecommendCateVos", imageItems(shop.getAsJsonArray("dishes")));
            o.add("shopDetailVo", shopDetail(shop, 1));
            List<JsonObject> first = evaluates(a, shop);
            o.add("shopEvaluateVos", b.gson.toJsonTree(first.subList(0, Math.min(20, first.size()))));
            return o;
        });
        b.route("/cateSpecialColumn/getMapDepotInfo", r -> {
            JsonObject o = new JsonObject();
            o.add("mapDepotVos", imageItems(shop(area(r), r).getAsJsonArray("album")));
            return o;
        });
        b.route("/cateSpecialColumn/getShopEvaluateList", r -> {
            JsonObject a = area(r);
            return page(r, evaluates(a, shop(a, r)));
        });
        b.route("/cateSpecialColumn/addServiceAreaShopEvaluateInfo", r -> {
            JsonObject u = b.user(r);
            JsonObject a = area(r), shop = shop(a, r);
            String content = str(r, "evaluateContent").trim();
            long value = lng(r, "evaluateValue");
            if (value < 1 || value > 5) throw err(ERR_FIELD, "评分应为1到5星");
            JsonObject c = new JsonObject();
            c.addProperty("userAccount", s(u, "userAccount"));
            c.addProperty("content", content);
            c.addProperty("images", optStr(r, "evaluateImage", ""));
            c.addProperty("value", value);
            c.addProperty("createTime", fmt(b.now()));
            shop.getAsJsonArray("comments").add(c);
            return null;
        });
        b.route("/service/viewSpotDetail", r -> {
            JsonObject a = area(r);
            long id = lng(r, "viewSpotId");
            for (JsonObject v : list(a.getAsJsonArray("viewSpots"))) {
                if (v.get("id").getAsLong() != id) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", v.get("id").getAsInt());
                for (String k : new String[]{"mainTitle", "subTitle", "spotDesc", "address"}) o.addProperty(k, s(v, k));
                o.addProperty("longitude", num(v, "longitude"));
                o.addProperty("latitude", num(v, "latitude"));
                JsonArray imgs = new JsonArray();
                for (JsonElement e : v.getAsJsonArray("images")) imgs.add(b.url(e.getAsString()));
                o.add("imageUrlList", imgs);
                return o;
            }
            throw err(ERR_UNKNOWN_ID, "景点不存在");
        });
    }

    private static double[] point(JsonElement e, String name) {
        if (e == null || !e.isJsonObject() || !e.getAsJsonObject().has("latitude") || !e.getAsJsonObject().has("longitude")) {
            throw err(ERR_FIELD, "缺少参数: " + name);
        }
        return new double[]{e.getAsJsonObject().get("latitude").getAsDouble(), e.getAsJsonObject().get("longitude").getAsDouble()};
    }

    /**
     * For a point and a polyline: {distance from the line in km, distance along the line from its
     * start to the nearest spot in km}. Each segment is flattened around its own latitude.
     */
    static double[] alongRoute(List<double[]> path, double lat, double lon) {
        double best = Double.MAX_VALUE, bestAlong = 0, travelled = 0;
        for (int i = 0; i < path.size(); i++) {
            double[] p = path.get(i);
            double[] q = i + 1 < path.size() ? path.get(i + 1) : p;
            double kx = 111.32 * Math.cos(Math.toRadians(p[0])), ky = 110.57;
            double qx = (q[1] - p[1]) * kx, qy = (q[0] - p[0]) * ky;
            double px = (lon - p[1]) * kx, py = (lat - p[0]) * ky;
            double len2 = qx * qx + qy * qy;
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, (px * qx + py * qy) / len2));
            double dx = px - t * qx, dy = py - t * qy, d = Math.sqrt(dx * dx + dy * dy);
            double seg = km(p[0], p[1], q[0], q[1]);
            if (d < best) {
                best = d;
                bestAlong = travelled + t * seg;
            }
            travelled += seg;
        }
        return new double[]{best, bestAlong};
    }

    // ---- community ----

    private List<JsonObject> reports() {
        return list(b.seed.getAsJsonArray("reports"));
    }

    private JsonObject report(Req r) {
        long id = lng(r, "mainId");
        for (JsonObject x : reports()) {
            if (x.get("id").getAsLong() == id) return x;
        }
        throw err(ERR_UNKNOWN_ID, "爆料不存在");
    }

    private JsonObject reportItem(JsonObject x, JsonObject viewer) {
        String owner = s(x, "userAccount");
        String me = viewer == null ? null : s(viewer, "userAccount");
        JsonObject o = new JsonObject();
        o.addProperty("id", s(x, "id"));
        o.addProperty("userName", b.nameOf(owner));
        o.addProperty("avatarUrl", b.avatarOf(owner));
        o.addProperty("classifyName", b.seed.getAsJsonArray("classifies").get(x.get("classifyId").getAsInt() - 1).getAsString());
        for (String k : new String[]{"title", "createTime", "publishAddress", "longitude", "latitude"}) o.addProperty(k, s(x, k));
        o.addProperty("image", b.urls(s(x, "image")));
        List<String> likers = new ArrayList<>();
        boolean liked = false;
        for (JsonElement e : x.getAsJsonArray("likes")) {
            likers.add(b.nameOf(e.getAsString()));
            liked |= e.getAsString().equals(me);
        }
        o.addProperty("likesNum", likers.size());
        o.addProperty("likesPeople", String.join(",", likers));
        o.addProperty("havaThumbUp", liked);
        o.addProperty("allowDelete", owner.equals(me));
        JsonArray subs = new JsonArray();
        for (JsonObject c : list(x.getAsJsonArray("comments"))) {
            JsonObject so = new JsonObject();
            so.addProperty("discussUserName", b.nameOf(s(c, "userAccount")));
            so.addProperty("discussUserAccount", s(c, "userAccount"));
            so.addProperty("discussUserType", 0);
            so.addProperty("discussContent", s(c, "content"));
            so.addProperty("discussImg", b.urls(s(c, "image")));
            so.addProperty("discussType", 2);
            so.addProperty("createTime", s(c, "createTime"));
            subs.add(so);
        }
        o.addProperty("discussNum", subs.size());
        o.add("cyclistsBrokeSubListVos", subs);
        return o;
    }

    private void routeCommunity() {
        b.route("/cyclistsBroke/getCyclistsBrokeMainList", r -> {
            JsonObject viewer = b.optUser(r);
            String kw = optStr(r, "keyword", "");
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject x : reports()) {
                if (kw.isEmpty() || s(x, "title").contains(kw) || s(x, "publishAddress").contains(kw)) all.add(x);
            }
            all.sort((x, y) -> s(y, "createTime").compareTo(s(x, "createTime")));
            JsonArray out = new JsonArray();
            for (JsonObject x : page(r, all)) out.add(reportItem(x, viewer));
            JsonObject o = new JsonObject();
            o.add("cyclistsBrokeMainListVoList", out);
            return o;
        });
        b.route("/cyclistsBroke/addCyclistsBroke", r -> {
            JsonObject u = b.user(r);
            long classify = lng(r, "classifyId");
            if (classify < 1 || classify > b.seed.getAsJsonArray("classifies").size()) throw err(ERR_FIELD, "参数格式错误: classifyId");
            String title = str(r, "title").trim();
            JsonObject x = new JsonObject();
            x.addProperty("id", b.newId());
            x.addProperty("userAccount", s(u, "userAccount"));
            x.addProperty("classifyId", classify);
            x.addProperty("title", title);
            x.addProperty("image", optStr(r, "image", ""));
            x.addProperty("longitude", dbl(r, "longitude"));
            x.addProperty("latitude", dbl(r, "latitude"));
            x.addProperty("publishAddress", optStr(r, "publishAddress", ""));
            x.addProperty("createTime", fmt(b.now()));
            x.add("likes", new JsonArray());
            x.add("comments", new JsonArray());
            b.seed.getAsJsonArray("reports").add(x);
            return null;
        });
        b.route("/cyclistsBroke/addCyclistsBrokeDiscuss", r -> {
            JsonObject u = b.user(r);
            JsonObject x = report(r);
            long type = lng(r, "discussType");
            String me = s(u, "userAccount");
            if (type == 1) {
                for (JsonElement e : x.getAsJsonArray("likes")) {
                    if (e.getAsString().equals(me)) throw err(ERR_STATE, "已经赞过了");
                }
                x.getAsJsonArray("likes").add(me);
            } else if (type == 2) {
                String content = str(r, "discussContent").trim();
                if (content.isEmpty()) throw err(ERR_FIELD, "缺少参数: discussContent");
                JsonObject c = new JsonObject();
                c.addProperty("userAccount", me);
                c.addProperty("content", content);
                c.addProperty("image", optStr(r, "discussImg", ""));
                c.addProperty("createTime", fmt(b.now()));
                x.getAsJsonArray("comments").add(c);
            } else {
                throw err(ERR_FIELD, "参数格式错误: discussType");
            }
            return null;
        });
        b.route("/cyclistsBroke/cancelThumbUp", r -> {
            JsonObject u = b.user(r);
            JsonArray likes = report(r).getAsJsonArray("likes");
            for (int i = 0; i < likes.size(); i++) {
                if (likes.get(i).getAsString().equals(s(u, "userAccount"))) {
                    likes.remove(i);
                    return null;
                }
            }
            throw err(ERR_STATE, "还没有点赞");
        });
        b.route("/cyclistsBroke/deleteCyclistsBrokeMainByMainId", r -> {
            JsonObject u = b.user(r);
            JsonObject x = report(r);
            if (!s(x, "userAccount").equals(s(u, "userAccount"))) throw err(ERR_STATE, "只能删除自己的爆料");
            b.seed.getAsJsonArray("reports").remove(x);
            return null;
        });
        b.route("/cyclistsBroke/getNearbyCyclists", r -> {
            double lat = dbl(r, "latitude"), lon = dbl(r, "longitude");
            JsonObject me = b.optUser(r);
            if (me != null) {
                me.addProperty("latitude", lat);
                me.addProperty("longitude", lon);
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : b.users.values()) {
                if (u == me || !u.has("latitude")) continue;
                double m = km(lat, lon, num(u, "latitude"), num(u, "longitude")) * 1000;
                JsonObject o = new JsonObject();
                o.addProperty("avatarUrl", b.url(s(u, "avatarUrl")));
                o.addProperty("userName", s(u, "userName"));
                o.addProperty("userAccount", s(u, "userAccount"));
                o.addProperty("accountType", u.get("accountType").getAsInt());
                o.addProperty("distance", (int) Math.round(m));
                o.addProperty("distanceDesc", m < 1000 ? Math.round(m) + "米" : round1(m / 1000) + "公里");
                o.addProperty("hasUnreadMessage", false);
                out.add(o);
            }
            out.sort(Comparator.comparingInt(o -> o.get("distance").getAsInt()));
            JsonObject o = new JsonObject();
            o.add("nearbyCyclistsVos", b.gson.toJsonTree(page(r, out)));
            return o;
        });
        b.route("/recentNews/getRecentNewsList", r -> {
            List<JsonObject> all = list(b.seed.getAsJsonArray("news"));
            all.sort((x, y) -> s(y, "createTime").compareTo(s(x, "createTime")));
            JsonArray out = new JsonArray();
            for (JsonObject n : page(r, all)) {
                JsonObject o = n.deepCopy();
                o.remove("content");
                o.addProperty("image", b.url(s(n, "image")));
                out.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("recentNewsListVos", out);
            return o;
        });
        b.route("/recentNews/getRecentNewsModel", r -> {
            String id = str(r, "id");
            for (JsonObject n : list(b.seed.getAsJsonArray("news"))) {
                if (s(n, "id").equals(id)) {
                    n.addProperty("visitQuantity", n.get("visitQuantity").getAsInt() + 1);
                    JsonObject d = new JsonObject();
                    for (String k : new String[]{"title", "createTime", "content"}) d.addProperty(k, s(n, k));
                    d.addProperty("visitQuantity", n.get("visitQuantity").getAsInt());
                    JsonObject o = new JsonObject();
                    o.add("recentNewsDetailVo", d);
                    return o;
                }
            }
            throw err(ERR_UNKNOWN_ID, "资讯不存在");
        });
    }

    // ---- voice assistant, revelation rooms, hot lines, mall ----

    private JsonObject room(Req r) {
        long no = lng(r, "roomNo");
        for (JsonObject x : list(b.seed.getAsJsonArray("rooms"))) {
            if (x.get("roomNo").getAsLong() == no) return x;
        }
        throw err(ERR_UNKNOWN_ID, "房间不存在");
    }

    private void routeVoiceLiveMall() {
        b.route("/weather/weatherInfo", r -> {
            String loc = str(r, "location").trim();
            JsonObject place = null;
            if (loc.matches("-?[0-9.]+:-?[0-9.]+")) {
                String[] ll = loc.split(":");
                double lat = Double.parseDouble(ll[0]), lon = Double.parseDouble(ll[1]), best = Double.MAX_VALUE;
                for (JsonObject w : list(b.seed.getAsJsonArray("weather"))) {
                    double d = km(lat, lon, num(w, "latitude"), num(w, "longitude"));
                    if (d < best) {
                        best = d;
                        place = w;
                    }
                }
            } else {
                for (JsonObject w : list(b.seed.getAsJsonArray("weather"))) {
                    if (loc.contains(s(w, "place")) || s(w, "place").contains(loc)) place = w;
                }
            }
            if (place == null) throw err(ERR_UNKNOWN_ID, "没有找到该地点的天气");
            JsonObject o = new JsonObject();
            JsonObject location = new JsonObject();
            location.addProperty("name", s(place, "place"));
            o.add("location", location);
            JsonObject now = new JsonObject();
            now.add("now", place.get("now"));
            now.add("location", location);
            o.add("now", now);
            JsonArray daily = new JsonArray();
            long day = b.now();
            for (JsonObject d : list(place.getAsJsonArray("days"))) {
                JsonObject x = d.deepCopy();
                x.addProperty("date", fmt(day).substring(0, 10));
                daily.add(x);
                day += 86400000L;
            }
            o.add("daily", daily);
            JsonObject sug = new JsonObject();
            sug.add("suggestion", place.get("suggestion"));
            o.add("suggestion", sug);
            o.addProperty("last_update", fmt(b.now()));
            return o;
        });
        b.route("/voiceAutoQuestion/getVoiceAutoQuestion", r -> {
            long level = lng(r, "levelId");
            List<JsonObject> all = list(b.seed.getAsJsonArray("voiceQuestions"));
            JsonArray out = new JsonArray();
            JsonObject self = null;
            for (JsonObject q : all) {
                if (q.get("levelId").getAsLong() == level) self = q;
                if (q.get("parentId").getAsLong() == level) out.add(question(q, all));
            }
            if (out.size() == 0) {
                if (self == null) throw err(ERR_UNKNOWN_ID, "问题不存在");
                out.add(question(self, all));
            }
            JsonObject o = new JsonObject();
            o.add("voiceAutoQuestionVos", out);
            return o;
        });
        b.route("/home/hotLineList", r -> {
            List<JsonObject> all = list(b.seed.getAsJsonArray("hotLines"));
            all.sort(Comparator.comparingInt(x -> x.get("sort").getAsInt()));
            return all;
        });
        b.route("/service/carTypeList", r -> b.seed.getAsJsonArray("carTypes").deepCopy());
        b.route("/service/carBreakRule", r -> {
            String type = str(r, "carType"), number = str(r, "carNumber").trim().toUpperCase();
            String engine = str(r, "engineNo").trim().toUpperCase(), frame = str(r, "frameNo").trim().toUpperCase();
            boolean knownType = false;
            for (JsonObject t : list(b.seed.getAsJsonArray("carTypes"))) knownType |= s(t, "code").equals(type);
            if (!knownType) throw err(ERR_UNKNOWN_ID, "未知的车辆类型");
            JsonObject car = null;
            for (JsonObject c : list(b.seed.getAsJsonArray("cars"))) {
                if (s(c, "carNumber").equals(number)) car = c;
            }
            if (car == null) throw err(ERR_UNKNOWN_ID, "未查到该车辆");
            // The app asks for the last six characters of the engine and frame numbers.
            if (!s(car, "carType").equals(type) || !lastSix(car, "engineNo").equals(engine)
                    || !lastSix(car, "frameNo").equals(frame)) throw err(ERR_CODE, "车辆信息不符");
            List<JsonObject> all = list(car.getAsJsonArray("violations"));
            all.sort((x, y) -> s(y, "time").compareTo(s(x, "time")));
            return all;
        });
        b.route("/shopping/productList", r -> {
            long cat = lng(r, "categoryId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : list(b.seed.getAsJsonArray("products"))) {
                if (p.get("categoryId").getAsLong() != cat) continue;
                JsonObject o = p.deepCopy();
                o.remove("categoryId");
                o.addProperty("imageUrl", b.url(s(p, "imageUrl")));
                o.addProperty("linkUrl", b.url(s(p, "linkUrl")));
                out.add(o);
            }
            return page(r, out);
        });
        b.route("/ridersBrokeNews/getRidersBrokeNewsDetailList", r -> {
            JsonObject room = room(r);
            List<JsonObject> all = list(room.getAsJsonArray("items"));
            all.sort((x, y) -> s(y, "createTime").compareTo(s(x, "createTime")));
            JsonArray out = new JsonArray();
            for (JsonObject it : page(r, all)) {
                JsonObject o = new JsonObject();
                int type = it.get("contentType").getAsInt();
                o.addProperty("recordId", it.get("recordId").getAsInt());
                o.addProperty("roomNo", room.get("roomNo").getAsInt());
                o.addProperty("status", room.get("status").getAsInt());
                o.addProperty("contentType", type);
                o.addProperty("content", type == 1 ? s(it, "content") : b.url(s(it, "content")));
                for (String k : new String[]{"contentLength", "address", "createTime", "userAccount"}) o.addProperty(k, s(it, k));
                o.addProperty("userName", b.nameOf(s(it, "userAccount")));
                o.addProperty("avatarUrl", b.avatarOf(s(it, "userAccount")));
                out.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("ridersBrokeNewsDetailVos", out);
            return o;
        });
        b.route("/ridersBrokeNews/addRidersBrokeNewsDetail", r -> {
            JsonObject u = b.user(r);
            JsonObject room = room(r);
            if (room.get("status").getAsInt() != 1) throw err(ERR_STATE, "直播未开始");
            long type = lng(r, "contentType");
            if (type < 1 || type > 3) throw err(ERR_FIELD, "参数格式错误: contentType");
            JsonObject it = new JsonObject();
            it.addProperty("recordId", b.newId());
            it.addProperty("userAccount", s(u, "userAccount"));
            it.addProperty("contentType", type);
            it.addProperty("content", str(r, "content"));
            it.addProperty("contentLength", optStr(r, "contentLength", ""));
            it.addProperty("address", optStr(r, "address", ""));
            it.addProperty("latitude", optStr(r, "latitude", "0"));
            it.addProperty("longitude", optStr(r, "longitude", "0"));
            it.addProperty("createTime", fmt(b.now()));
            room.getAsJsonArray("items").add(it);
            return null;
        });
        b.route("/ridersBrokeNews/delRidersBrokeNewsDetail", r -> {
            JsonObject u = b.user(r);
            long id = lng(r, "recordId");
            for (JsonObject room : list(b.seed.getAsJsonArray("rooms"))) {
                for (JsonObject it : list(room.getAsJsonArray("items"))) {
                    if (it.get("recordId").getAsLong() != id) continue;
                    if (!s(it, "userAccount").equals(s(u, "userAccount"))) throw err(ERR_STATE, "只能删除自己发布的内容");
                    room.getAsJsonArray("items").remove(it);
                    return null;
                }
            }
            throw err(ERR_UNKNOWN_ID, "内容不存在");
        });
        b.route("/ridersBrokeNews/updateRedDotSwitch", r -> {
            JsonObject u = b.user(r);
            JsonObject room = room(r);
            long status = lng(r, "switchStatus");
            if (status != 0 && status != 1) throw err(ERR_FIELD, "参数格式错误: switchStatus");
            redDotSwitch.put(s(u, "userAppId") + "/" + s(room, "roomNo"), (int) status);
            return null;
        });
    }

    private static JsonObject question(JsonObject q, List<JsonObject> all) {
        JsonObject o = new JsonObject();
        o.addProperty("levelId", q.get("levelId").getAsInt());
        o.addProperty("question", s(q, "question"));
        o.addProperty("answer", s(q, "answer"));
        int sub = 0;
        for (JsonObject x : all) {
            if (x.get("parentId").getAsLong() == q.get("levelId").getAsLong()) sub = 1;
        }
        o.addProperty("isHaveSubordinate", sub);
        return o;
    }
}
