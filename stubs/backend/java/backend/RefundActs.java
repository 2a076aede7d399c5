// Part of the backend stand-in (see BackendServer): refunds of order lines (ReasonListHttp, ApplyRefundHttp,
// ApplyRefundViewHttp, DelApplyRefundHttp, CompanyListHttp, UpdateApplyRefundHttp and
// GetLogisticsByOrderIdHttp.requestBackMoneyLogistics). A line's status is its refund's: refund_audit while
// the shop reviews it, refund when the goods are to be sent back, refunded_received once they are on their
// way, refunded_completed, refunded_refuse, refunded_del when the buyer cancelled; "really" with none.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

final class RefundActs {
    /** applyRefund types: refund only, return and refund, refund of a line not yet sent. */
    static final int MONEY_ONLY = 0, RETURN_GOODS = 1, NOT_SENT = 2;
    /** Days the shop has to review a refund, and the buyer to send the goods back. */
    private static final long DAYS = 7;

    private RefundActs() {
    }

    static void register(BackendServer server, final Orders orders) {
        final Store store = server.store();

        // reasonList () -> dataInfo [{id, name}]
        server.on("reasonList", req -> Reply.ok("dataInfo", orders.reasons));

        // companyList () -> dataInfo [{eCode, eName}]
        server.on("companyList", req -> Reply.ok("dataInfo", orders.companies));

        // applyRefund (multipart: podId, rrId, remark, type, productStatus for refund only, files cpmImge1..):
        // a refund of the line of a paid order not yet received, for its price times its quantity
        server.on("applyRefund", req -> {
            String podId = req.need("podId");
            JsonObject order = orders.orderOfLine(podId);
            JsonObject line = Orders.line(order, podId);
            String state = Store.str(order, "orderState");
            int type = req.getInt("type", -1);
            if (!Orders.NOT_DELIVER.equals(state) && !Orders.NOT_RECEIVED.equals(state)
                    || type == NOT_SENT && !Orders.NOT_DELIVER.equals(state)) {
                throw Reply.fail("001", "该订单不能申请退款");
            }
            String status = Store.str(line, "status");
            if (!status.equals(Orders.NO_REFUND) && !status.equals("refunded_del") && !status.equals("refunded_refuse")) {
                throw Reply.fail("001", "该商品已申请退款");
            }
            String rrId = req.get("rrId") == null ? "" : req.get("rrId");
            if (type != MONEY_ONLY && type != RETURN_GOODS && type != NOT_SENT
                    || type == RETURN_GOODS && rrId.isEmpty() || !rrId.isEmpty() && reason(orders, rrId) == null) {
                throw Reply.fail("001", "请选择退款类型和原因");
            }
            JsonObject refund = new JsonObject();
            refund.addProperty("type", type);
            refund.addProperty("rrId", rrId);
            refund.addProperty("remark", req.get("remark") == null ? "" : req.get("remark"));
            refund.addProperty("productStatus", req.getInt("productStatus", 0));
            refund.addProperty("status", "refund_audit");
            JsonArray images = new JsonArray();
            refund.add("images", images);
            orders.newRefund(line, refund);
            for (Map.Entry<String, byte[]> file : new TreeMap<>(req.files).entrySet()) {
                images.add(store.saveFile("refund-" + Store.str(refund, "id") + "-" + file.getKey() + ".jpg", file.getValue()));
            }
            return Reply.ok();
        });

        // applyRefundView (podId) -> dataInfo BackMoneyDetail {id, type, fee, reason, remark, time (left to
        // the shop, or to the buyer to send the goods back), address, phone, remarks (where to send them)}
        server.on("applyRefundView", req -> {
            JsonObject refund = refund(orders, req.need("podId"));
            JsonObject detail = Store.without(refund, "rrId", "productStatus", "status", "since", "images",
                    "returnSid", "eCode", "eName", "phone", "trace");
            JsonObject reason = reason(orders, Store.str(refund, "rrId"));
            detail.addProperty("reason", reason == null ? "" : Store.str(reason, "name"));
            long left = Math.max(0, refund.get("since").getAsLong() + DAYS * 86_400_000L - System.currentTimeMillis());
            detail.addProperty("time", left / 86_400_000L + "天" + left / 3_600_000L % 24 + "时" + left / 60_000L % 60 + "分");
            for (Map.Entry<String, JsonElement> field : orders.returnTo.entrySet()) {
                detail.add(field.getKey(), field.getValue());
            }
            return Reply.ok("dataInfo", detail);
        });

        // delApplyRefund (podId): the buyer withdraws a refund the goods of which are not yet on their way back
        server.on("delApplyRefund", req -> {
            String podId = req.need("podId");
            JsonObject refund = refund(orders, podId);
            String status = Store.str(refund, "status");
            if (!status.equals("refund_audit") && !status.equals("refund")) {
                throw Reply.fail("001", "该退款不能取消");
            }
            status(orders, podId, refund, "refunded_del");
            return Reply.ok();
        });

        // updateApplyRefund (podId, returnSid, eCode, phone, eName): the goods of an accepted return are sent back
        server.on("updateApplyRefund", req -> {
            String podId = req.need("podId");
            JsonObject refund = refund(orders, podId);
            if (!"refund".equals(Store.str(refund, "status"))) {
                throw Reply.fail("001", "该退款无需退货");
            }
            String returnSid = req.need("returnSid");
            String phone = req.need("phone");
            JsonObject company = null;
            for (JsonElement e : orders.companies) {
                if (Store.str(e.getAsJsonObject(), "eCode").equals(req.get("eCode"))) {
                    company = e.getAsJsonObject();
                }
            }
            if (company == null) {
                throw Reply.fail("001", "请选择物流公司");
            }
            refund.addProperty("returnSid", returnSid);
            refund.addProperty("eCode", Store.str(company, "eCode"));
            refund.addProperty("eName", Store.str(company, "eName"));
            refund.addProperty("phone", phone);
            JsonObject sent = new JsonObject();
            sent.addProperty("time", Store.now());
            sent.addProperty("context", "买家已寄出退货," + Store.str(company, "eName") + " 运单号:" + returnSid + ",联系电话:" + phone);
            JsonArray trace = new JsonArray();
            trace.add(sent);
            refund.add("trace", trace);
            status(orders, podId, refund, "refunded_received");
            return Reply.ok();
        });

        // getLogisticsByID (id: the refund's) -> dataInfo DeliverInfo of the goods sent back, newest first
        server.on("getLogisticsByID", req -> {
            String id = req.need("id");
            for (JsonObject refund : orders.refunds.values()) {
                if (Store.str(refund, "id").equals(id) && refund.has("trace")) {
                    JsonObject shipment = new JsonObject();
                    shipment.add("logName", refund.get("eName"));
                    shipment.add("logCode", refund.get("returnSid"));
                    shipment.add("trace", refund.get("trace"));
                    return Reply.ok("dataInfo", OrderActs.deliverInfo(shipment));
                }
            }
            throw Reply.fail("001", "暂无退货物流信息");
        });
    }

    private static JsonObject refund(Orders orders, String podId) {
        JsonObject refund = orders.refunds.get(podId);
        if (refund == null) {
            throw Reply.fail("001", "没有该商品的退款申请");
        }
        return refund;
    }

    private static JsonObject reason(Orders orders, String rrId) {
        for (JsonElement e : orders.reasons) {
            if (Store.str(e.getAsJsonObject(), "id").equals(rrId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The refund and its line move to a status together. */
    private static void status(Orders orders, String podId, JsonObject refund, String status) {
        refund.addProperty("status", status);
        Orders.line(orders.orderOfLine(podId), podId).addProperty("status", status);
    }
}
