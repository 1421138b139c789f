/*
 * Stand-in for the app's backend server (which can't be had): the one-dollar shop paths. Goods
 * periods (price per share, total shares, join records) come from the seed data file. An order
 * takes shares from its period at once and must be paid before its payment deadline, else it is
 * cancelled and the shares go back; a paid order gets consecutive lucky numbers. When a period's
 * shares are all paid, its lucky number is drawn from the join times (sum of HHmmssSSS of the last
 * joins, modulo the share count, plus the first lucky number), it is announced a few minutes later,
 * and the next period opens. Addresses, order addresses, order shows and the area tree are here too.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static backend.BackendServer.*;

class ShopPaths {

    private final BackendServer b;
    private final JsonObject conf;
    final List<JsonObject> orders = new ArrayList<>();
    final List<JsonObject> addresses = new ArrayList<>();

    ShopPaths(BackendServer b) {
        this.b = b;
        conf = b.seed.getAsJsonObject("shopConfig");
        for (JsonObject g : periods()) {
            g.addProperty("taken", 0);
            g.addProperty("paid", 0);
        }
        for (JsonObject g : new ArrayList<>(periods())) {
            for (JsonObject j : list(g.getAsJsonArray("joins"))) {
                JsonObject u = b.userByAccount(s(j, "userAccount"));
                long t = parseTime(s(j, "createTime"));
                JsonObject o = newOrder(u, g, j.get("joinNum").getAsLong(), t);
                pay(o, t);
            }
            g.remove("joins");
        }
        routeGoods();
        routeOrders();
        routeAddresses();
    }

    private long cf(String k) {
        return conf.get(k).getAsLong();
    }

    private List<JsonObject> periods() {
        return list(b.seed.getAsJsonArray("goods"));
    }

    private JsonObject period(long goodsNo) {
        for (JsonObject g : periods()) {
            if (g.get("goodsNo").getAsLong() == goodsNo) return g;
        }
        throw err(ERR_UNKNOWN_ID, "商品不存在");
    }

    private JsonObject period(long barcode, long periodsNum) {
        for (JsonObject g : periods()) {
            if (g.get("barcode").getAsLong() == barcode && g.get("periodsNum").getAsLong() == periodsNum) return g;
        }
        return null;
    }

    /** The newest period of a goods (by barcode). */
    private JsonObject latest(long barcode) {
        JsonObject best = null;
        for (JsonObject g : periods()) {
            if (g.get("barcode").getAsLong() == barcode
                    && (best == null || g.get("periodsNum").getAsLong() > best.get("periodsNum").getAsLong())) best = g;
        }
        return best;
    }

    private boolean announced(JsonObject g) {
        return g.has("announcedMs") && g.get("announcedMs").getAsLong() <= b.now();
    }

    private JsonObject order(Req r, JsonObject u) {
        long id = lng(r, "orderId");
        for (JsonObject o : orders) {
            if (o.get("orderId").getAsLong() == id) {
                if (!s(o, "userAppId").equals(s(u, "userAppId"))) break;
                return o;
            }
        }
        throw err(ERR_UNKNOWN_ID, "订单不存在");
    }

    private JsonObject orderById(long id) {
        for (JsonObject o : orders) {
            if (o.get("orderId").getAsLong() == id) return o;
        }
        throw new IllegalArgumentException("no order " + id);
    }

    private JsonObject newOrder(JsonObject u, JsonObject g, long joinNum, long t) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", b.newId());
        o.addProperty("userAppId", s(u, "userAppId"));
        o.addProperty("goodsNo", g.get("goodsNo").getAsLong());
        o.addProperty("joinNum", joinNum);
        o.addProperty("state", "paying");
        o.addProperty("createMs", t);
        o.addProperty("deadlineMs", t + cf("paymentMinutes") * 60000L);
        o.add("luckyNums", new JsonArray());
        g.addProperty("taken", g.get("taken").getAsLong() + joinNum);
        orders.add(o);
        return o;
    }

    /** Payment notice for an order: lucky numbers, and the draw when the period is full. */
    void pay(long orderId) {
        JsonObject o = orderById(orderId);
        if (!"paying".equals(s(o, "state"))) throw new IllegalStateException("order " + orderId + " is " + s(o, "state"));
        pay(o, b.now());
    }

    private void pay(JsonObject o, long t) {
        JsonObject g = period(o.get("goodsNo").getAsLong());
        long paid = g.get("paid").getAsLong();
        for (long i = 0; i < o.get("joinNum").getAsLong(); i++) {
            o.getAsJsonArray("luckyNums").add(cf("firstLuckyNum") + paid + i);
        }
        g.addProperty("paid", paid + o.get("joinNum").getAsLong());
        o.addProperty("state", "paid");
        o.addProperty("paidMs", t);
        if (g.get("paid").getAsLong() >= g.get("totalJoinNum").getAsLong()) draw(g, t);
    }

    private List<JsonObject> paidOrders(JsonObject g) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders) {
            if (o.get("goodsNo").getAsLong() == g.get("goodsNo").getAsLong() && "paid".equals(s(o, "state"))) out.add(o);
        }
        out.sort((x, y) -> Long.compare(x.get("paidMs").getAsLong(), y.get("paidMs").getAsLong()));
        return out;
    }

    /** The joins the lucky number is computed from: the last ones before the period filled up. */
    private List<JsonObject> algorithmJoins(JsonObject g) {
        List<JsonObject> all = paidOrders(g);
        return all.subList((int) Math.max(0, all.size() - cf("algorithmJoins")), all.size());
    }

    private static long algorithmNum(long t) {
        return Long.parseLong(new SimpleDateFormat("HHmmssSSS").format(new Date(t)));
    }

    private void draw(JsonObject g, long t) {
        long sum = 0;
        for (JsonObject o : algorithmJoins(g)) sum += algorithmNum(o.get("paidMs").getAsLong());
        long lucky = cf("firstLuckyNum") + sum % g.get("totalJoinNum").getAsLong();
        long hours = g.get("winnerAnnouuncedHour").getAsLong();
        long at = t + (hours > 0 ? hours * 3600000L : 180000L);
        g.addProperty("luckyNum", lucky);
        g.addProperty("announcedMs", at);
        g.addProperty("announcedTime", fmt(at));
        for (JsonObject o : paidOrders(g)) {
            for (JsonElement e : o.getAsJsonArray("luckyNums")) {
                if (e.getAsLong() == lucky) g.addProperty("winnerOrderId", o.get("orderId").getAsLong());
            }
        }
        long barcode = g.get("barcode").getAsLong(), next = g.get("periodsNum").getAsLong() + 1;
        if (period(barcode, next) == null) {
            JsonObject n = g.deepCopy();
            long maxNo = 0;
            for (JsonObject x : periods()) maxNo = Math.max(maxNo, x.get("goodsNo").getAsLong());
            for (String k : new String[]{"luckyNum", "announcedMs", "announcedTime", "winnerOrderId", "joins"}) n.remove(k);
            n.addProperty("goodsNo", maxNo + 1);
            n.addProperty("periodsNum", next);
            n.addProperty("createTime", fmt(t));
            n.addProperty("taken", 0);
            n.addProperty("paid", 0);
            b.seed.getAsJsonArray("goods").add(n);
        }
    }

    /** Cancels the unpaid orders whose payment deadline has passed; their shares go back. */
    void sweep() {
        for (JsonObject o : orders) {
            if ("paying".equals(s(o, "state")) && o.get("deadlineMs").getAsLong() < b.now()) cancel(o);
        }
    }

    private void cancel(JsonObject o) {
        JsonObject g = period(o.get("goodsNo").getAsLong());
        g.addProperty("taken", g.get("taken").getAsLong() - o.get("joinNum").getAsLong());
        o.addProperty("state", "cancelled");
    }

    private JsonObject winnerOrder(JsonObject g) {
        return announced(g) && g.has("winnerOrderId") ? orderById(g.get("winnerOrderId").getAsLong()) : null;
    }

    private boolean won(JsonObject o) {
        JsonObject g = period(o.get("goodsNo").getAsLong());
        JsonObject w = winnerOrder(g);
        return w != null && w.get("orderId").getAsLong() == o.get("orderId").getAsLong();
    }

    /** 1 not won, 2 won, 3 waiting for the draw, 4 paying, 5 cancelled. */
    private int status(JsonObject o) {
        if ("paying".equals(s(o, "state"))) return 4;
        if ("cancelled".equals(s(o, "state"))) return 5;
        JsonObject g = period(o.get("goodsNo").getAsLong());
        return !announced(g) ? 3 : won(o) ? 2 : 1;
    }

    private JsonObject goodsItem(JsonObject g) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"goodsNo", "barcode", "periodsNum", "totalJoinNum", "winnerAnnouuncedHour"}) {
            o.addProperty(k, g.get(k).getAsLong());
        }
        for (String k : new String[]{"goodsName", "desc", "imageTextDetail", "createTime", "defaultBuyNum"}) o.addProperty(k, s(g, k));
        o.addProperty("goodsPic", b.url(s(g, "goodsPic")));
        o.addProperty("price", num(g, "price"));
        o.addProperty("surplusJoinNum", g.get("totalJoinNum").getAsLong() - g.get("taken").getAsLong());
        o.addProperty("announcedTime", g.has("announcedTime") ? s(g, "announcedTime") : "");
        JsonObject next = period(g.get("barcode").getAsLong(), g.get("periodsNum").getAsLong() + 1);
        o.addProperty("isExistNext", next == null ? 0 : 1);
        o.addProperty("nextGoodsNo", next == null ? 0 : next.get("goodsNo").getAsLong());
        return o;
    }

    private JsonObject userOf(JsonObject o) {
        return b.users.get(s(o, "userAppId"));
    }

    private long sharesOf(JsonObject g, String uid) {
        long n = 0;
        for (JsonObject o : paidOrders(g)) {
            if (s(o, "userAppId").equals(uid)) n += o.get("joinNum").getAsLong();
        }
        return n;
    }

    private JsonObject winningRecord(JsonObject g) {
        JsonObject w = winnerOrder(g);
        if (w == null) return null;
        JsonObject u = userOf(w);
        JsonObject o = new JsonObject();
        o.addProperty("recordId", g.get("goodsNo").getAsLong());
        o.addProperty("orderId", w.get("orderId").getAsLong());
        o.addProperty("userId", Long.parseLong(s(u, "userAppId")));
        o.addProperty("userName", s(u, "userName"));
        o.addProperty("userAccount", s(u, "userAccount"));
        o.addProperty("userHeadImg", b.url(s(u, "avatarUrl")));
        o.addProperty("periodsNum", g.get("periodsNum").getAsLong());
        o.addProperty("joinNum", sharesOf(g, s(u, "userAppId")));
        o.addProperty("luckyNum", g.get("luckyNum").getAsLong());
        o.addProperty("announcedTime", s(g, "announcedTime"));
        o.addProperty("surplusjoinnum", 0);
        o.addProperty("winningStatus", 0);
        return o;
    }

    private List<JsonObject> shows() {
        return list(b.seed.getAsJsonArray("orderShows"));
    }

    private JsonObject showItem(JsonObject sh) {
        JsonObject g = period(sh.get("goodsNo").getAsLong());
        JsonObject u = b.userByAccount(s(sh, "userAccount"));
        boolean anonymous = sh.get("isAnonymous").getAsInt() == 1;
        JsonObject o = new JsonObject();
        o.addProperty("recordId", sh.get("recordId").getAsLong());
        o.addProperty("userName", anonymous ? "匿名用户" : s(u, "userName"));
        o.addProperty("userHeadImg", anonymous ? "" : b.url(s(u, "avatarUrl")));
        o.addProperty("evaluatePic", b.urls(s(sh, "evaluatePic")));
        o.addProperty("createTime", s(sh, "createTime"));
        o.addProperty("evaluateContent", s(sh, "evaluateContent"));
        o.addProperty("goodsName", s(g, "goodsName"));
        o.addProperty("goodsPic", b.url(s(g, "goodsPic")));
        return o;
    }

    private List<JsonObject> newestShowsFirst(List<JsonObject> shows) {
        shows.sort((x, y) -> s(y, "createTime").compareTo(s(x, "createTime")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sh : shows) out.add(showItem(sh));
        return out;
    }

    private long boughtToday(String uid) {
        String today = fmt(b.now()).substring(0, 10);
        long n = 0;
        for (JsonObject o : orders) {
            if (s(o, "userAppId").equals(uid) && !"cancelled".equals(s(o, "state"))
                    && fmt(o.get("createMs").getAsLong()).startsWith(today)) n += o.get("joinNum").getAsLong();
        }
        return n;
    }

    private void routeGoods() {
        b.route("/salesgoods/querySaleGoodsBannerInfo", r -> {
            JsonObject out = new JsonObject();
            JsonArray banners = new JsonArray();
            for (JsonObject bn : list(b.seed.getAsJsonArray("banners"))) {
                JsonObject o = bn.deepCopy();
                o.addProperty("imageUrl", b.url(s(bn, "imageUrl")));
                o.addProperty("url", b.url(s(bn, "url")));
                banners.add(o);
            }
            out.add("banners", banners);
            List<JsonObject> done = new ArrayList<>();
            for (JsonObject g : periods()) {
                if (winnerOrder(g) != null) done.add(g);
            }
            done.sort((x, y) -> Long.compare(y.get("announcedMs").getAsLong(), x.get("announcedMs").getAsLong()));
            JsonArray notices = new JsonArray();
            for (JsonObject g : done) {
                JsonObject n = new JsonObject();
                n.addProperty("winningUserName", s(userOf(winnerOrder(g)), "userName"));
                n.addProperty("goodsName", s(g, "goodsName"));
                n.addProperty("goodsNo", g.get("goodsNo").getAsLong());
                notices.add(n);
            }
            out.add("notices", notices);
            return out;
        });
        b.route("/salesgoods/querySaleGoodsList", r -> {
            List<JsonObject> current = new ArrayList<>();
            for (JsonObject g : periods()) {
                if (latest(g.get("barcode").getAsLong()) == g) current.add(goodsItem(g));
            }
            current.sort((x, y) -> s(y, "createTime").compareTo(s(x, "createTime")));
            JsonObject o = new JsonObject();
            o.add("saleGoods", b.gson.toJsonTree(page(r, current)));
            return o;
        });
        b.route("/goods/getGoodsInfo", r -> {
            JsonObject g = period(lng(r, "goodsno"));
            JsonObject o = new JsonObject();
            JsonArray joins = new JsonArray();
            List<JsonObject> paid = paidOrders(g);
            for (int i = paid.size() - 1; i >= 0; i--) {
                JsonObject u = userOf(paid.get(i));
                JsonObject j = new JsonObject();
                j.addProperty("userName", s(u, "userName"));
                j.addProperty("userHeadImg", b.url(s(u, "avatarUrl")));
                j.addProperty("joinNum", paid.get(i).get("joinNum").getAsLong());
                j.addProperty("createTime", fmtMillis(paid.get(i).get("paidMs").getAsLong()));
                joins.add(j);
            }
            o.add("orderMain", joins);
            o.addProperty("currentSystemTime", fmt(b.now()));
            o.add("salesGoods", goodsItem(g));
            o.add("winningRecord", winningRecord(g));
            return o;
        });
        b.route("/config/buyNumConfig", r -> {
            JsonObject g = period(lng(r, "goodsno"));
            JsonObject u = b.optUser(r);
            JsonObject o = new JsonObject();
            o.addProperty("defaultBuyNum", s(g, "defaultBuyNum"));
            o.addProperty("remindValue", cf("dailyRemindValue"));
            o.addProperty("maxLimit", cf("dailyMaxLimit"));
            o.addProperty("goodsMaxBuyNum", g.get("totalJoinNum").getAsLong() - g.get("taken").getAsLong());
            o.addProperty("haveBuyNum", u == null ? 0 : boughtToday(s(u, "userAppId")));
            return o;
        });
        b.route("/winningrecord/getRecentlyAnnounced", r -> {
            List<JsonObject> full = new ArrayList<>();
            for (JsonObject g : periods()) {
                if (g.has("announcedMs")) full.add(g);
            }
            full.sort((x, y) -> Long.compare(y.get("announcedMs").getAsLong(), x.get("announcedMs").getAsLong()));
            JsonArray out = new JsonArray();
            for (JsonObject g : page(r, full)) {
                JsonObject o = new JsonObject();
                o.addProperty("goodsName", s(g, "goodsName"));
                o.addProperty("goodsNo", g.get("goodsNo").getAsLong());
                o.addProperty("goodsPic", b.url(s(g, "goodsPic")));
                o.addProperty("periodsNum", g.get("periodsNum").getAsLong());
                o.addProperty("announcedTime", s(g, "announcedTime"));
                o.addProperty("barcode", g.get("barcode").getAsLong());
                o.add("winningRecord", winningRecord(g));
                o.addProperty("winning", announced(g));
                out.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("salesGoods", out);
            o.addProperty("currentSystemTime", fmt(b.now()));
            return o;
        });
        b.route("/winningrecord/getWinningRecordHistoryList", r -> {
            long barcode = lng(r, "barcode");
            List<JsonObject> done = new ArrayList<>();
            for (JsonObject g : periods()) {
                if (g.get("barcode").getAsLong() == barcode && winnerOrder(g) != null) done.add(g);
            }
            done.sort((x, y) -> Long.compare(y.get("periodsNum").getAsLong(), x.get("periodsNum").getAsLong()));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : done) {
                JsonObject w = winningRecord(g);
                JsonObject o = new JsonObject();
                for (String k : new String[]{"userName", "userAccount", "userHeadImg", "announcedTime"}) o.add(k, w.get(k));
                for (String k : new String[]{"periodsNum", "joinNum", "luckyNum"}) o.add(k, w.get(k));
                JsonObject addr = defaultAddress(s(userOf(winnerOrder(g)), "userAppId"));
                o.addProperty("province", addr == null ? "" : s(addr, "province"));
                o.addProperty("city", addr == null ? "" : s(addr, "city"));
                out.add(o);
            }
            return page(r, out);
        });
        b.route("/order/getWinningAlgorithm", r -> {
            JsonObject g = period(lng(r, "goodsNo"));
            if (has(r, "periodsNum") && lng(r, "periodsNum") != g.get("periodsNum").getAsLong()) {
                g = period(g.get("barcode").getAsLong(), lng(r, "periodsNum"));
                if (g == null) throw err(ERR_UNKNOWN_ID, "该期不存在");
            }
            if (!g.has("luckyNum")) throw err(ERR_STATE, "该期尚未满员");
            JsonArray vos = new JsonArray();
            for (JsonObject o : algorithmJoins(g)) {
                JsonObject u = userOf(o);
                JsonObject v = new JsonObject();
                v.addProperty("algorithmNum", algorithmNum(o.get("paidMs").getAsLong()));
                v.addProperty("userName", s(u, "userName"));
                v.addProperty("userAccount", s(u, "userAccount"));
                v.addProperty("orderTime", fmtMillis(o.get("paidMs").getAsLong()));
                vos.add(v);
            }
            JsonObject o = new JsonObject();
            o.add("winningAlgorithmVos", vos);
            o.addProperty("defaultNum", cf("firstLuckyNum"));
            o.addProperty("luckyNum", announced(g) ? g.get("luckyNum").getAsLong() : 0);
            o.addProperty("totalJoinNum", g.get("totalJoinNum").getAsLong());
            return o;
        });
        b.route("/order/getOrderShowList", r -> {
            long barcode = lng(r, "barcode");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject sh : shows()) {
                if (period(sh.get("goodsNo").getAsLong()).get("barcode").getAsLong() == barcode) mine.add(sh);
            }
            return page(r, newestShowsFirst(mine));
        });
        b.route("/order/getOrderShowInfo", r -> {
            long id = lng(r, "recordid");
            for (JsonObject sh : shows()) {
                if (sh.get("recordId").getAsLong() == id) return showItem(sh);
            }
            throw err(ERR_UNKNOWN_ID, "晒单不存在");
        });
        b.route("/order/getMyOrderShowInfo", r -> {
            JsonObject u = b.user(r);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject sh : shows()) {
                if (s(sh, "userAccount").equals(s(u, "userAccount"))) mine.add(sh);
            }
            return page(r, newestShowsFirst(mine));
        });
    }

    private void routeOrders() {
        b.route("/order/CreateOrder", r -> {
            JsonObject u = b.user(r);
            JsonObject g = period(lng(r, "barcode"), lng(r, "periodsNum"));
            if (g == null) throw err(ERR_UNKNOWN_ID, "商品不存在");
            long n = lng(r, "joinNum");
            if (n < 1) throw err(ERR_FIELD, "参数格式错误: joinNum");
            if (n > g.get("totalJoinNum").getAsLong() - g.get("taken").getAsLong()) throw err(ERR_STATE, "剩余份数不足");
            if (boughtToday(s(u, "userAppId")) + n > cf("dailyMaxLimit")) throw err(ERR_STATE, "您已达到今日参与上限");
            JsonObject o = newOrder(u, g, n, b.now());
            JsonObject out = new JsonObject();
            out.addProperty("orderId", o.get("orderId").getAsLong());
            out.addProperty("currentSystemTime", fmt(b.now()));
            out.addProperty("paymentDeadlineTime", fmt(o.get("deadlineMs").getAsLong()));
            return out;
        });
        b.route("/order/CancleOrder", r -> {
            JsonObject o = order(r, b.user(r));
            if (!"paying".equals(s(o, "state"))) throw err(ERR_STATE, "订单无法取消");
            cancel(o);
            return null;
        });
        b.route("/order/ChangeOrderPayment", r -> {
            JsonObject o = order(r, b.user(r));
            long method = lng(r, "paymentMethod");
            if (method != 1 && method != 2) throw err(ERR_FIELD, "参数格式错误: paymentMethod");
            if (!"paying".equals(s(o, "state"))) throw err(ERR_STATE, "订单不是待支付状态");
            o.addProperty("paymentMethod", method);
            return null;
        });
        b.route("/order/getPaymentData", r -> {
            JsonObject o = order(r, b.user(r));
            long channel = lng(r, "paymentChannel");
            if (channel != 1 && channel != 2) throw err(ERR_FIELD, "参数格式错误: paymentChannel");
            if (!"paying".equals(s(o, "state"))) throw err(ERR_STATE, "订单不是待支付状态");
            JsonObject g = period(o.get("goodsNo").getAsLong());
            JsonObject charge = new JsonObject();
            charge.addProperty("id", "ch_" + b.hex(12));
            charge.addProperty("object", "charge");
            charge.addProperty("order_no", s(o, "orderId"));
            charge.addProperty("channel", channel == 1 ? "alipay" : "wx");
            charge.addProperty("amount", Math.round(num(g, "price") * o.get("joinNum").getAsLong() * 100));
            charge.addProperty("currency", "cny");
            charge.addProperty("subject", s(g, "goodsName"));
            charge.addProperty("paid", false);
            charge.addProperty("time_expire", o.get("deadlineMs").getAsLong() / 1000);
            o.addProperty("chargeId", s(charge, "id"));
            JsonObject out = new JsonObject();
            out.addProperty("chargeObj", charge.toString());
            return out;
        });
        b.route("/order/myorderlist", r -> {
            JsonObject u = b.user(r);
            long grab = optLong(r, "grabStatus", 0);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : orders) {
                if (s(o, "userAppId").equals(s(u, "userAppId")) && (grab != 2 || status(o) == 2)) mine.add(o);
            }
            mine.sort((x, y) -> Long.compare(y.get("createMs").getAsLong(), x.get("createMs").getAsLong()));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : page(r, mine)) {
                JsonObject g = period(o.get("goodsNo").getAsLong());
                int st = status(o);
                JsonObject it = new JsonObject();
                it.addProperty("orderId", o.get("orderId").getAsLong());
                it.addProperty("joinNum", o.get("joinNum").getAsLong());
                it.addProperty("status", st);
                it.addProperty("goodsName", s(g, "goodsName"));
                it.addProperty("goodsPic", b.url(s(g, "goodsPic")));
                it.addProperty("goodsNo", g.get("goodsNo").getAsLong());
                it.addProperty("periodsNum", g.get("periodsNum").getAsLong());
                it.addProperty("announcedTime", g.has("announcedTime") ? s(g, "announcedTime") : "");
                it.addProperty("currentSystemTime", fmt(b.now()));
                it.addProperty("barcode", g.get("barcode").getAsLong());
                JsonObject latest = latest(g.get("barcode").getAsLong());
                it.addProperty("goodsNoNext", latest.get("goodsNo").getAsLong());
                boolean hasAddress = o.has("consigneeName");
                it.addProperty("showOrderShow", st == 2 && !o.has("shown"));
                it.addProperty("showPrintAddress", st == 2 && !hasAddress);
                it.addProperty("showLogistics", st == 2 && hasAddress);
                it.addProperty("showJoin", st != 3 && st != 4 && latest != g);
                out.add(it);
            }
            return out;
        });
        b.route("/order/orderDetail", r -> {
            JsonObject u = b.user(r);
            JsonObject o = order(r, u);
            JsonObject g = period(o.get("goodsNo").getAsLong());
            int st = status(o);
            JsonObject d = new JsonObject();
            String account = s(u, "userAccount");
            d.addProperty("userAccount", account.matches("\\d{1,18}") ? Long.parseLong(account) : 0);
            d.addProperty("orderId", o.get("orderId").getAsLong());
            d.addProperty("orderAmount", num(g, "price") * o.get("joinNum").getAsLong());
            d.addProperty("joinNum", o.get("joinNum").getAsLong());
            List<String> nums = new ArrayList<>();
            for (JsonElement e : o.getAsJsonArray("luckyNums")) nums.add(e.getAsString());
            d.addProperty("luckyNums", String.join(",", nums));
            d.addProperty("deliverGoodsStatus", shipped(o) ? 1 : 0);
            JsonObject w = winningRecord(g);
            if (w != null) {
                JsonObject wv = new JsonObject();
                for (String k : new String[]{"joinNum", "userName", "userHeadImg", "luckyNum", "announcedTime", "userAccount"}) wv.add(k, w.get(k));
                d.add("orderDetailForWinningVo", wv);
            }
            d.addProperty("isNeedsAddress", st == 2 && !o.has("consigneeName") ? 1 : 0);
            d.addProperty("grabStatus", st <= 3 ? st : 0);
            JsonObject next = period(g.get("barcode").getAsLong(), g.get("periodsNum").getAsLong() + 1);
            d.addProperty("nextGoodsNo", next == null ? 0 : next.get("goodsNo").getAsLong());
            d.addProperty("isExistNext", next == null ? 0 : 1);
            d.addProperty("currentSystemTime", fmt(b.now()));
            for (String k : new String[]{"consigneePhone", "consigneeName", "area", "city", "province", "address"}) {
                d.addProperty(k, o.has(k) ? s(o, k) : "");
            }
            d.addProperty("createTime", fmt(o.get("createMs").getAsLong()));
            JsonObject gv = new JsonObject();
            gv.addProperty("goodsPic", b.url(s(g, "goodsPic")));
            gv.addProperty("goodsName", s(g, "goodsName"));
            gv.addProperty("periodsNum", g.get("periodsNum").getAsLong());
            gv.addProperty("desc", s(g, "desc"));
            gv.addProperty("price", num(g, "price"));
            d.add("orderDetailForGoodsInfoVo", gv);
            d.addProperty("totalJoinNum", g.get("totalJoinNum").getAsLong());
            d.addProperty("surplusJoinNum", g.get("totalJoinNum").getAsLong() - g.get("taken").getAsLong());
            return d;
        });
        b.route("/order/ChangeOrderAddress", r -> {
            JsonObject o = order(r, b.user(r));
            if (status(o) != 2) throw err(ERR_STATE, "只有中奖订单需要收货地址");
            if (shipped(o)) throw err(ERR_STATE, "商品已发货，无法修改地址");
            for (String k : new String[]{"consigneeName", "consigneePhone", "province", "city", "address"}) o.addProperty(k, str(r, k).trim());
            o.addProperty("area", optStr(r, "area", ""));
            o.addProperty("addressMs", b.now());
            return null;
        });
        b.route("/order/LogisticsInfo", r -> {
            JsonObject o = order(r, b.user(r));
            if (!o.has("addressMs")) throw err(ERR_STATE, "订单尚未发货");
            long t0 = o.get("addressMs").getAsLong();
            String[] steps = {"订单已提交，等待揽件", "快递员已揽件", "快件已发往" + s(o, "city"), "快件已签收，签收人：" + s(o, "consigneeName")};
            long[] after = {0, 3600000L, 12 * 3600000L, 48 * 3600000L};
            JsonArray traces = new JsonArray();
            int reached = 0;
            for (int i = 0; i < steps.length; i++) {
                if (t0 + after[i] > b.now()) break;
                JsonObject t = new JsonObject();
                t.addProperty("AcceptTime", fmt(t0 + after[i]));
                t.addProperty("AcceptStation", steps[i]);
                traces.add(t);
                reached = i;
            }
            JsonObject out = new JsonObject();
            out.addProperty("eBusinessID", "");
            out.addProperty("shipperCode", "SF");
            out.addProperty("shipperName", "顺丰速运");
            out.addProperty("logisticCode", "SF" + s(o, "orderId"));
            out.addProperty("state", reached == 0 ? "4" : reached == 3 ? "3" : "2");
            out.addProperty("success", true);
            out.add("traces", traces);
            return out;
        });
        b.route("/order/orderShow", r -> {
            JsonObject u = b.user(r);
            JsonObject o = order(r, u);
            if (status(o) != 2) throw err(ERR_STATE, "只有中奖订单可以晒单");
            if (o.has("shown")) throw err(ERR_STATE, "该订单已晒单");
            JsonObject sh = new JsonObject();
            sh.addProperty("recordId", b.newId());
            sh.addProperty("goodsNo", o.get("goodsNo").getAsLong());
            sh.addProperty("userAccount", s(u, "userAccount"));
            sh.addProperty("evaluateContent", str(r, "evaluateContent").trim());
            sh.addProperty("evaluatePic", optStr(r, "evaluatePic", ""));
            sh.addProperty("isAnonymous", optLong(r, "isAnonymous", 0) == 1 ? 1 : 0);
            sh.addProperty("createTime", fmt(b.now()));
            b.seed.getAsJsonArray("orderShows").add(sh);
            o.addProperty("shown", true);
            return null;
        });
    }

    /** Picked up by the courier: an hour after the address was given. */
    private boolean shipped(JsonObject o) {
        return o.has("addressMs") && o.get("addressMs").getAsLong() + 3600000L <= b.now();
    }

    // ---- addresses and the area tree ----

    private JsonObject defaultAddress(String uid) {
        for (JsonObject a : addresses) {
            if (s(a, "userAppId").equals(uid) && a.get("isDefault").getAsLong() == 1) return a;
        }
        return null;
    }

    private JsonObject address(Req r, String uid) {
        long id = lng(r, "recordId");
        for (JsonObject a : addresses) {
            if (a.get("recordId").getAsLong() == id && s(a, "userAppId").equals(uid)) return a;
        }
        throw err(ERR_UNKNOWN_ID, "地址不存在");
    }

    private void fillAddress(JsonObject a, Req r, boolean required) {
        for (String k : new String[]{"consigneeName", "consigneePhone", "province", "city", "address"}) {
            if (required || has(r, k)) a.addProperty(k, str(r, k).trim());
        }
        if (!s(a, "consigneePhone").matches("1\\d{10}")) throw err(ERR_FIELD, "手机号格式错误");
        if (required || has(r, "area")) a.addProperty("area", optStr(r, "area", ""));
    }

    private void makeDefault(JsonObject a) {
        for (JsonObject x : addresses) {
            if (s(x, "userAppId").equals(s(a, "userAppId"))) x.addProperty("isDefault", 0);
        }
        a.addProperty("isDefault", 1);
    }

    private void routeAddresses() {
        b.route("/userAddress/list", r -> {
            String uid = s(b.user(r), "userAppId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : addresses) {
                if (!s(a, "userAppId").equals(uid)) continue;
                JsonObject o = a.deepCopy();
                o.remove("userAppId");
                out.add(o);
            }
            out.sort((x, y) -> Long.compare(y.get("isDefault").getAsLong(), x.get("isDefault").getAsLong()));
            return out;
        });
        b.route("/userAddress/insert", r -> {
            String uid = s(b.user(r), "userAppId");
            JsonObject a = new JsonObject();
            a.addProperty("recordId", b.newId());
            a.addProperty("userAppId", uid);
            fillAddress(a, r, true);
            a.addProperty("isDefault", 0);
            addresses.add(a);
            if (optLong(r, "isDefault", 0) == 1 || defaultAddress(uid) == null) makeDefault(a);
            return null;
        });
        b.route("/userAddress/update", r -> {
            JsonObject a = address(r, s(b.user(r), "userAppId"));
            fillAddress(a, r, false);
            if (has(r, "isDefault")) {
                if (lng(r, "isDefault") == 1) makeDefault(a);
                else a.addProperty("isDefault", 0);
            }
            return null;
        });
        b.route("/userAddress/delete", r -> {
            String uid = s(b.user(r), "userAppId");
            JsonObject a = address(r, uid);
            addresses.remove(a);
            if (a.get("isDefault").getAsLong() == 1) {
                for (JsonObject x : addresses) {
                    if (s(x, "userAppId").equals(uid)) {
                        makeDefault(x);
                        break;
                    }
                }
            }
            return null;
        });
        b.route("/countryarea/getCountryAreaForLinkage", r -> {
            long parent = lng(r, "parentid");
            long type = lng(r, "areatype");
            String[] keys = {"provinceAssemble", "cityAssemble", "countyAssemble", "streetAssemble"};
            if (type < 0 || type >= keys.length) throw err(ERR_FIELD, "参数格式错误: areatype");
            boolean known = parent == 1;
            JsonArray out = new JsonArray();
            for (JsonObject a : list(b.seed.getAsJsonArray("areas"))) {
                known |= a.get("code").getAsLong() == parent;
                if (a.get("parent").getAsLong() == parent && a.get("type").getAsLong() == type) {
                    JsonObject o = new JsonObject();
                    o.addProperty("areaCode", a.get("code").getAsLong());
                    o.addProperty("areaName", s(a, "name"));
                    out.add(o);
                }
            }
            if (!known) throw err(ERR_UNKNOWN_ID, "地区不存在");
            JsonObject o = new JsonObject();
            o.add(keys[(int) type], out);
            return o;
        });
    }
}
