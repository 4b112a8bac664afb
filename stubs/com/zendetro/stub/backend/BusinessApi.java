// Stand-in for the app's backend server: BusinessHttp's paths (goods, merchants and finance plans, shopping and
// cash orders, approval lists, contracts and signing, consumption and repayment lists, repayment schedules,
// the payment page (its payment provider is not rebuilt and answers unpaid), appraisals). State lives in
// Store.shared maps: "plans", "merchants", "goods", "orders", "payments", "appraisals".
package com.zendetro.stub.backend;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BusinessApi implements Module {
    /** Finance plan used by cash loans. */
    public static final String PLAN_CASH = "cash";
    /** Plan fields copied into goods/merchant replies and into orders. */
    private static final List<String> PLAN_FIELDS = Arrays.asList("financeId", "financeName", "interestPercent",
            "benefitInterestMoney", "benefitInterestPercent", "benefitInterestType", "staticStageMoney",
            "staticStagePercent", "staticStageType", "benefitStageMoney", "benefitStagePercent", "benefitStageType",
            "forfeitPercent", "poundageMoney", "repayDate", "oneRepayType", "oneRepayMoney", "oneRepayPercent",
            "benefitOneRepayType", "benefitOneRepayMoney", "benefitOneRepayPercent");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private StubBackend backend;
    private Store store;

    @Override
    public void install(StubBackend backend) {
        this.backend = backend;
        this.store = backend.store();
        seed();
        backend.route("app/product/getProductDetail", this::getGoodsDetail);
        backend.route("app/businessUser/getBusinessDetail", this::getBusinessDetail);
        backend.route("app/cashloan/finance/getCashPlan", this::getCashPlan);
        backend.route("app/permission/order/createOrder", this::createOrder);
        backend.route("app/permission/cashloan/order/borrowMoney", this::borrowMoney);
        backend.route("app/permission/order/getOrderInfoById", this::getOrderInfoById);
        backend.route("app/permission/cashloan/order/getMoneyOrderInfoById", this::getOrderInfoById);
        backend.route("app/permission/order/getMyIdentifyList", r -> identifyList(r, "0"));
        backend.route("app/permission/cashloan/order/getMyCashIdentifyList", r -> identifyList(r, "1"));
        backend.route("app/permission/order/getMyVerifyList", this::getMyVerifyList);
        backend.route("app/permission/order/reSubmitOrder", this::reSubmitOrder);
        backend.route("app/permission/order/getContractList", this::getContractList);
        backend.route("app/permission/order/getContractCode", this::getContractCode);
        backend.route("app/permission/order/signContract", this::signContract);
        backend.route("app/permission/order/getMyConsumptionList", this::getMyConsumptionList);
        backend.route("app/permission/order/getMyRepayList", this::getMyRepayList);
        backend.route("app/permission/order/getMyRepayMoneyList", this::getMyRepayMoneyList);
        backend.route("app/permission/order/getRepayScheduleList", this::getRepayScheduleList);
        backend.route("app/permission/cashloan/order/getCashRepayPlan", this::getCashRepayPlan);
        backend.route("app/permission/order/repay", this::repay);
        backend.route("app/permission/appraise/appraiseApp", this::appraiseApp);
        backend.route("app/permission/appraise/appraiseOrder", this::appraiseOrder);
        backend.prefix("web/contract/", this::contractPage);
        backend.route("web/pay", this::payPage);
        backend.route("web/pay/confirm", this::payConfirm);
    }

    // ---------------------------------------------------------------- catalogue (tests and runs)

    /** A small starting catalogue: one shopping plan, the cash plan, one merchant with two goods. */
    private void seed() {
        Map<String, Object> plan = addPlan("1001", "商品分期", "12", "6", "0", "3", "6", "12");
        plan.put("oneRepayType", "2");
        plan.put("oneRepayPercent", "2");
        addPlan(PLAN_CASH, "现金借款", "18", "9", "50", "3", "6", "12", "24", "36");
        addMerchant("2001", "数码生活馆", "手机、电脑与数码配件", "1001");
        addGoods("3001", "2001", "智能手机", "5.5英寸屏 64G", "1999.00", "1001");
        addGoods("3002", "2001", "轻薄笔记本电脑", "13.3英寸 8G/256G", "5999.00", "1001");
    }

    /**
     * Adds (or replaces) a finance plan. Percentages are whole numbers as the app expects
     * (interestPercent yearly, staticStagePercent = service charge over the whole loan, type "2" =
     * percentage); poundageMoney is a one-time charge added to the first stage. Stages are the
     * offered stage counts. The returned map may be changed further (benefit*, oneRepay*, repayDay).
     */
    public synchronized Map<String, Object> addPlan(String financeId, String financeName, String interestPercent,
                                                    String staticStagePercent, String poundageMoney, String... stages) {
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("financeId", financeId);
        plan.put("financeName", financeName);
        plan.put("interestPercent", interestPercent);
        plan.put("benefitInterestMoney", "0");
        plan.put("benefitInterestPercent", "0");
        plan.put("benefitInterestType", "1");
        plan.put("staticStageMoney", "0");
        plan.put("staticStagePercent", staticStagePercent);
        plan.put("staticStageType", "2");
        plan.put("benefitStageMoney", "0");
        plan.put("benefitStagePercent", "0");
        plan.put("benefitStageType", "1");
        plan.put("forfeitPercent", "0.05");
        plan.put("poundageMoney", poundageMoney);
        plan.put("oneRepayType", "1");
        plan.put("oneRepayMoney", "0");
        plan.put("oneRepayPercent", "0");
        plan.put("benefitOneRepayType", "1");
        plan.put("benefitOneRepayMoney", "0");
        plan.put("benefitOneRepayPercent", "0");
        plan.put("repayDay", "10");
        plan.put("stages", new ArrayList<>(Arrays.asList(stages)));
        store.shared("plans").put(financeId, plan);
        return plan;
    }

    /** Adds (or replaces) a merchant whose orders use the given plan. */
    public synchronized Map<String, Object> addMerchant(String id, String shopName, String shopDesc, String financeId) {
        Map<String, Object> merchant = new LinkedHashMap<>();
        merchant.put("id", id);
        merchant.put("shopName", shopName);
        merchant.put("shopDesc", shopDesc);
        merchant.put("shopLogo", null);
        merchant.put("financeId", financeId);
        store.shared("merchants").put(id, merchant);
        return merchant;
    }

    /** Adds (or replaces) goods sold by a merchant, financed with the given plan. */
    public synchronized Map<String, Object> addGoods(String id, String businessUserId, String productName,
                                                     String productDesc, String price, String financeId) {
        Map<String, Object> goods = new LinkedHashMap<>();
        goods.put("id", id);
        goods.put("businessUserId", businessUserId);
        goods.put("productName", productName);
        goods.put("productDesc", productDesc);
        goods.put("productImg", null);
        goods.put("price", price);
        goods.put("financeId", financeId);
        goods.put("status", "1");
        store.shared("goods").put(id, goods);
        return goods;
    }

    // ---------------------------------------------------------------- orders (tests and runs)

    /** The stored order (mutable; its "stages" list holds the schedule), or null. */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> order(String orderId) {
        return orderId == null ? null : (Map<String, Object>) store.shared("orders").get(orderId);
    }

    /** The user's orders as the app sees them, newest first. */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> ordersOf(String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object o : store.shared("orders").values()) {
            Map<String, Object> order = (Map<String, Object>) o;
            if (userId != null && userId.equals(order.get("customerId"))) {
                list.add(view(order));
            }
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * Approval decision for an order: "3" passed, "4" refused, "6" returned for changes. A passed
     * shopping order waits for its contract to be signed; a passed cash loan is paid out at once
     * (check status "34"). The user gets a message either way.
     */
    public synchronized void review(String orderId, String result) {
        Map<String, Object> order = order(orderId);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        boolean cash = "1".equals(order.get("cashType"));
        String userId = (String) order.get("customerId");
        order.put("optTime", now());
        switch (result) {
            case "3":
                order.put("verifyResultStatus", "VERIFY_PASS");
                if (cash) {
                    order.put("checkStatus", "34");
                    loan(order);
                } else {
                    order.put("checkStatus", "3");
                    order.put("signStatus", "3");
                }
                message(userId, "审批通过", "您的订单" + order.get("orderNo") + "已审批通过"
                        + (cash ? "，借款已发放" : "，请尽快签署合同"), "0", "0");
                break;
            case "4":
                order.put("verifyResultStatus", "VERIFY_REJECT");
                order.put("checkStatus", cash ? "41" : "4");
                message(userId, "审批未通过", "很抱歉，您的订单" + order.get("orderNo") + "未通过审批", "0", "1");
                break;
            case "6":
                order.put("checkStatus", cash ? "61" : "6");
                message(userId, "订单退回", "您的订单" + order.get("orderNo") + "被退回，请修改资料后重新提交", "1", "1");
                break;
            default:
                throw new IllegalArgumentException("unknown result " + result);
        }
    }

    // ---------------------------------------------------------------- goods, merchants, plans

    private synchronized Reply getGoodsDetail(Request r) {
        Map<String, Object> goods = map("goods", r.param("goodsId"));
        if (goods == null) {
            return Reply.fail("1", "商品不存在");
        }
        return Reply.ok(withPlan(goods, (String) goods.get("financeId")));
    }

    private synchronized Reply getBusinessDetail(Request r) {
        Map<String, Object> merchant = map("merchants", r.param("businessId"));
        if (merchant == null) {
            return Reply.fail("1", "商户不存在");
        }
        return Reply.ok(withPlan(merchant, (String) merchant.get("financeId")));
    }

    private synchronized Reply getCashPlan(Request r) {
        return Reply.ok(withPlan(new LinkedHashMap<>(), PLAN_CASH));
    }

    /** Copy of item with the plan's fields and financeStageList built from its stage counts. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> withPlan(Map<String, Object> item, String financeId) {
        Map<String, Object> data = new LinkedHashMap<>(item);
        Map<String, Object> plan = map("plans", financeId);
        if (plan == null) {
            return data;
        }
        for (String field : PLAN_FIELDS) {
            data.put(field, plan.get(field));
        }
        data.put("repayDate", "每月" + plan.get("repayDay") + "日");
        List<Map<String, Object>> stageList = new ArrayList<>();
        for (String value : (List<String>) plan.get("stages")) {
            Map<String, Object> stage = new LinkedHashMap<>();
            stage.put("id", financeId + "-" + value);
            stage.put("financeId", financeId);
            stage.put("stageName", value + "期");
            stage.put("stageValue", value);
            stage.put("status", "1");
            stageList.add(stage);
        }
        data.put("financeStageList", stageList);
        return data;
    }

    // ---------------------------------------------------------------- order creation

    private synchronized Reply createOrder(Request r) {
        String userId = store.requireUser(r);
        if (userId == null) {
            return notLoggedIn();
        }
        if (identityMissing(userId)) {
            return Reply.fail("8", "请先完成身份认证");
        }
        Map<String, Object> goods = map("goods", r.param("goodsId"));
        Map<String, Object> merchant = map("merchants",
                goods != null ? (String) goods.get("businessUserId") : r.param("businessId"));
        if (merchant == null) {
            return Reply.fail("1", goods == null && r.param("goodsId") != null ? "商品不存在" : "商户不存在");
        }
        String financeId = (String) (goods != null ? goods.get("financeId") : merchant.get("financeId"));
        int num = parseInt(r.param("goodsNum"), 1);
        double amount = parseDouble(r.param("applyPrice"));
        String error = checkApply(financeId, r.param("stageNum"), amount);
        if (error == null && goods != null && amount > parseDouble(goods.get("price")) * num + 0.005) {
            error = "申请金额不得超过商品总金额";
        }
        if (error != null) {
            return Reply.fail("1", error);
        }
        Map<String, Object> order = newOrder(userId, "0", financeId, amount, r.param("stageNum"));
        order.put("businessUserId", merchant.get("id"));
        order.put("businessUserName", merchant.get("shopName"));
        if (goods != null) {
            order.put("productId", goods.get("id"));
            order.put("productName", goods.get("productName"));
            order.put("productDesc", goods.get("productDesc"));
            order.put("productImg", goods.get("productImg"));
            order.put("price", goods.get("price"));
        } else {
            order.put("productName", merchant.get("shopName"));
            order.put("productDesc", merchant.get("shopDesc"));
            order.put("productImg", merchant.get("shopLogo"));
            order.put("price", money(amount));
        }
        order.put("productNum", String.valueOf(num));
        order.put("longitude", r.param("longitude"));
        order.put("latitude", r.param("latitude"));
        order.put("recommendName", r.param("recommendName"));
        order.put("recommendPhone", r.param("recommendPhone"));
        message(userId, "订单已提交", "您的分期订单" + order.get("orderNo") + "已提交，请耐心等待审批", "9", "0");
        return Reply.ok(order.get("id"));
    }

    private synchronized Reply borrowMoney(Request r) {
        String userId = store.requireUser(r);
        if (userId == null) {
            return notLoggedIn();
        }
        if (identityMissing(userId)) {
            return Reply.fail("8", "请先完成身份认证");
        }
        double amount = parseDouble(r.param("amount"));
        String error = checkApply(PLAN_CASH, r.param("stageValue"), amount);
        if (error != null) {
            return Reply.fail("1", error);
        }
        Map<String, Object> order = newOrder(userId, "1", PLAN_CASH, amount, r.param("stageValue"));
        order.put("productName", "借款金额");
        order.put("checkStatus", "20");
        Map<String, Object> cash = backend.module(UserApi.class).cashData(userId);
        Map<String, Object> bank = cash != null && cash.get("bankCard") != null ? cash : store.user(userId);
        order.put("bankName", bank.get("bankName"));
        order.put("bankCode", bank.get("bankCard"));
        message(userId, "借款申请已提交", "您的借款申请" + order.get("orderNo") + "已提交，请耐心等待审批", "9", "0");
        return Reply.ok(order.get("id"));
    }

    /** Null when the amount and stage count fit the plan, else the message. */
    @SuppressWarnings("unchecked")
    private String checkApply(String financeId, String stageNum, double amount) {
        Map<String, Object> plan = map("plans", financeId);
        if (plan == null || !((List<String>) plan.get("stages")).contains(stageNum)) {
            return "请选择分期方案";
        }
        return amount > 0 ? null : "请填写申请金额";
    }

    /** An identity never submitted ("1") or refused ("4") must be (re)done before an order. */
    private boolean identityMissing(String userId) {
        Map<String, Object> user = store.user(userId);
        Object status = user == null ? null : user.get("checkStatus");
        return status == null || "1".equals(String.valueOf(status)) || "4".equals(String.valueOf(status));
    }

    private Map<String, Object> newOrder(String userId, String cashType, String financeId, double amount, String stageNum) {
        Map<String, Object> plan = map("plans", financeId);
        Map<String, Object> order = new LinkedHashMap<>();
        String id = store.nextId();
        order.put("id", id);
        order.put("orderNo", "NO" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + id);
        order.put("customerId", userId);
        order.put("cashType", cashType);
        for (String field : PLAN_FIELDS) {
            order.put(field, plan.get(field));
        }
        order.put("repayDay", plan.get("repayDay"));
        order.put("applyPrice", money(amount));
        order.put("stageNum", stageNum);
        order.put("checkStatus", "2");
        order.put("signStatus", "3");
        order.put("orderStatus", "0");
        order.put("status", "1");
        order.put("isAssess", "1");
        order.put("assessCount", "0");
        order.put("verifyResultStatus", "VERIFYING");
        order.put("createTime", now());
        order.put("optTime", now());
        order.put("stages", schedule(order, LocalDate.now()));
        store.shared("orders").put(id, order);
        return order;
    }

    /** Pays the loan out today: repayment starts and the schedule is dated from today. */
    private void loan(Map<String, Object> order) {
        order.put("loanStatusId", "current");
        order.put("loanTime", LocalDate.now().toString());
        order.put("loanNumber", "LN" + order.get("orderNo"));
        order.put("orderStatus", "1");
        if ("1".equals(order.get("cashType"))) {
            order.put("price", order.get("applyPrice"));
        }
        order.put("stages", schedule(order, LocalDate.now()));
    }

    /**
     * Equal principal per stage (the last takes the rounding rest), monthly interest on the whole
     * amount, the service charge spread over the stages and the one-time poundage on stage 1, each
     * less its benefit; stage i falls due on the plan's repay day i months after start.
     */
    private List<Map<String, Object>> schedule(Map<String, Object> order, LocalDate start) {
        double amount = parseDouble(order.get("applyPrice"));
        int n = Math.max(1, parseInt((String) order.get("stageNum"), 1));
        int repayDay = parseInt((String) order.get("repayDay"), 10);
        double interest = amount * parseDouble(order.get("interestPercent")) / 100 / 12;
        interest -= "2".equals(order.get("benefitInterestType"))
                ? interest * parseDouble(order.get("benefitInterestPercent")) / 100
                : parseDouble(order.get("benefitInterestMoney"));
        double fee = "2".equals(order.get("staticStageType"))
                ? amount * parseDouble(order.get("staticStagePercent")) / 100 / n
                : parseDouble(order.get("staticStageMoney"));
        fee -= "2".equals(order.get("benefitStageType"))
                ? fee * parseDouble(order.get("benefitStagePercent")) / 100
                : parseDouble(order.get("benefitStageMoney"));
        interest = round(Math.max(0, interest));
        fee = round(Math.max(0, fee));
        double capital = round(amount / n);
        List<Map<String, Object>> stages = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            double stageCapital = i < n ? capital : round(amount - capital * (n - 1));
            double poundage = i == 1 ? parseDouble(order.get("poundageMoney")) : 0;
            LocalDate month = start.plusMonths(i);
            Map<String, Object> stage = new LinkedHashMap<>();
            stage.put("id", store.nextId());
            stage.put("stageNum", String.valueOf(i));
            stage.put("repayTime", month.withDayOfMonth(Math.min(repayDay, month.lengthOfMonth())).toString());
            stage.put("staticMoney", money(stageCapital));
            stage.put("interestMoney", money(interest));
            stage.put("stageMoney", money(fee));
            stage.put("poundageMoney", money(poundage));
            stage.put("repayMoney", money(stageCapital + interest + fee + poundage));
            stage.put("paid", "0.00");
            stage.put("status", "0");
            stages.add(stage);
        }
        return stages;
    }

    // ---------------------------------------------------------------- order views and lists

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> stages(Map<String, Object> order) {
        return (List<Map<String, Object>>) order.get("stages");
    }

    private static Map<String, Object> currentStage(Map<String, Object> order) {
        for (Map<String, Object> stage : stages(order)) {
            if ("0".equals(stage.get("status"))) {
                return stage;
            }
        }
        return null;
    }

    private static double rest(Map<String, Object> stage) {
        return round(parseDouble(stage.get("repayMoney")) - parseDouble(stage.get("paid")));
    }

    /** What the app reads of an order: its fields plus the figures of the stage now due. */
    private Map<String, Object> view(Map<String, Object> order) {
        Map<String, Object> v = new LinkedHashMap<>(order);
        v.remove("stages");
        v.remove("repayDay");
        Map<String, Object> current = currentStage(order);
        double last = 0;
        if (current != null) {
            boolean after = false;
            for (Map<String, Object> stage : stages(order)) {
                if (after) {
                    last += parseDouble(stage.get("staticMoney"));
                }
                after |= stage == current;
            }
            long overdue = Math.max(0, ChronoUnit.DAYS.between(LocalDate.parse((String) current.get("repayTime")), LocalDate.now()));
            v.put("orderStageId", current.get("id"));
            v.put("nowStageNum", current.get("stageNum"));
            v.put("nowStaticMoney", current.get("staticMoney"));
            v.put("nowInterestMoney", current.get("interestMoney"));
            v.put("nowStageMoney", current.get("stageMoney"));
            v.put("nowPoundageMoney", current.get("stageMoney"));
            v.put("nowRepayMoney", current.get("repayMoney"));
            v.put("sumRepayMoney", money(rest(current)));
            v.put("repayTime", current.get("repayTime"));
            v.put("repayStatus", overdue > 0 ? "-1" : "0");
            v.put("sumDays", String.valueOf(overdue));
        } else {
            v.put("nowStageNum", order.get("stageNum"));
            v.put("sumRepayMoney", "0.00");
            v.put("repayStatus", "1");
            v.put("sumDays", "0");
        }
        v.put("sumDaysMoney", "0.00");
        v.put("staticMoneyLast", money(last));
        double fee = "2".equals(order.get("oneRepayType"))
                ? last * parseDouble(order.get("oneRepayPercent")) / 100 : parseDouble(order.get("oneRepayMoney"));
        double benefit = "2".equals(order.get("benefitOneRepayType"))
                ? fee * parseDouble(order.get("benefitOneRepayPercent")) / 100 : parseDouble(order.get("benefitOneRepayMoney"));
        fee = round(fee);
        benefit = round(Math.min(fee, benefit));
        v.put("oneRepayBCMoney", money(fee));
        v.put("oneRepayBenefitMoney", money(benefit));
        v.put("oneRepayAllMoney", money(current == null ? 0 : rest(current) + last + fee - benefit));
        return v;
    }

    /** The caller's order, or null when it does not exist or is someone else's. */
    private Map<String, Object> ownOrder(String userId, String orderId) {
        Map<String, Object> order = order(orderId);
        return order != null && userId.equals(order.get("customerId")) ? order : null;
    }

    private synchronized Reply getOrderInfoById(Request r) {
        String userId = store.requireUser(r);
        if (userId == null) {
            return notLoggedIn();
        }
        Map<String, Object> order = ownOrder(userId, r.param("orderId"));
        return order == null ? Reply.fail("1", "订单不存在") : Reply.ok(view(order));
    }

    /** Approval stage of a check status: the tens digit of two-digit codes. */
    private static int stage(Object checkStatus) {
        int status = parseInt(String.valueOf(checkStatus), 0);
        return status > 10 ? status / 10 : status;
    }

    /** identifyStatus: absent all, "2" in review, "3" passed, "4" refused, "5" passed unsigned, "6" returned. */
    private synchronized Reply identifyList(Request r, String cashType) {
        String userId = store.requireUser(r);
        if (userId == null) {
            return notLoggedIn();
        }
        String filter = r.param("identifyStatus");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> order : ordersOf(userId)) {
            int stage = stage(order.get("checkStatus"));
            boolean match = filter == null
                    || ("5".equals(filter) ? stage == 3 && !"1".equals(order.get("signStatus"))
                    : String.valueOf(stage).equals(filter));
            if (cashType.equals(order.get("cashType")) && match) {
                list.add(order);
            }
        }
        return Reply.ok(page(list, r.param("pageIndex"), r.param("pageSize")));
    }

    /** verifyType 0 all, 1 in review, 2 passed, 3 refused; identifyType 0 shopping, 1 cash orders. */
    private synchronized Reply getMyVerifyList(Request r) {
        String userId = store.requireUser(r);
        if (userId == null) {
            return notLoggedIn();
        }
        String wanted = new String[]{null, "VERIFYING", "VERIFY_PASS", "VERIFY_REJECT"}[
                Math.max(0, Math.min(3, parseInt(r.param("verifyType"), 0)))];
        String cashType = "1".equals(r.param("identifyType")) ? "1" : "0";
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> order : ordersOf(userId)) {
            if (cashType.equals(order.get("cashType")) && (wanted == null || wanted.equals(order.get("verifyResultStatus")))) {
                list.add(order);
            }
        }
        return Reply.ok(page(list, r.param("pageIndex"), r.param("pageSize")));
    }

    private synchronized Reply reSubmitOrder(Request r) {
        String userId = store.requireUser(r);
        if (userId == null) {
            return notLoggedIn();
        }
        Map<String, Object> order = ownOrder(userId, r.param("orderId"));
        if (order == null) {
            return Reply.fail("1", "订单不存在");
        }
        if (stage(order.get("checkStatus")) != 6) {
            return Reply.fail("1", "该订单无需重新提交");
        }
        if (identityMissing(userId)) {
            return Reply.fail("8", "请先完成身份认证");
        }
        order.put("checkStatus", "1".equals(order.get("cashType")) ? "20" : "2");
        order.put("verifyResultStatus", "VERIFYING");
        order.put("optTime", now());
        return Reply.ok();
    }

    // ---------------------------------------------------------------- contracts

    private synchronized Reply getContractList(Request r) {
        String userId = store.requireUser(r);
        if (userId == null) {
            return notLoggedIn();
        }
        Map<String, Object> order = ownOrder(userId, r.param("orderId"));
        if (order == null) {
            return Reply.fail("1", "订单不存在");
        }
        String base = backend.baseUrl() + "web/contract/" + order.get("id") + "/";
        return Reply.ok(Arrays.asList(base + "1", base + "2"));
    }

    private synchronized Reply getContractCode(Request r) {
        String userId = store.requireUser(r);
        if (userId == null) {
            return notLoggedIn();
        }
        if (ownOrder(userId, r.param("orderId")) == null) {
            return Reply.fail("1", "订单不存在");
        }
        String phone = (String) store.user(userId).get("phone");
        if (phone == null || !phone.equals(r.param("phone"))) {
            return Reply.fail("1", "手机号与账号不符");
        }
        return Reply.ok(store.issueCode(phone));
    }

    private synchronized Reply signContract(Request r) {
        String userId = store.requireUser(r);
        if (userId == null) {
            return notLoggedIn();
        }
        Map<String, Object> order = ownOrder(userId, r.param("orderId"));
        if (order == null) {
            return Reply.fail("1", "订单不存在");
        }
        if (!"3".equals(order.get("checkStatus")) || "1".equals(order.get("signStatus"))) {
            return Reply.fail("1", "订单当前不可签约");
        }
        if (!store.checkCode(r.param("phone"), r.param("code"))) {
            return Reply.fail("1", "验证码错误");
        }
        order.put("signStatus", "1");
        order.put("optTime", now());
        loan(order);
        message(userId, "合同已签署", "您的订单" + order.get("orderNo") + "已签约，首期还款日"
                + stages(order).get(0).get("repayTime"), "2", "0");
        return Reply.ok();
    }

    /** web/contract/<orderId>/<n>: the order's contract (n = 1) or authorisation (n = 2) page. */
    private synchronized Reply contractPage(Request r) {
        String[] parts = r.path().substring("web/contract/".length()).split("/");
        Map<String, Object> order = order(parts[0]);
        if (order == null || parts.length < 2 || !("1".equals(parts[1]) || "2".equals(parts[1]))) {
            return html("合同不存在", "<p>合同不存在</p>").httpCode(404);
        }
        Map<String, Object> user = store.user((String) order.get("customerId"));
        String name = user == null || user.get("realName") == null ? "" : String.valueOf(user.get("realName"));
        if ("1".equals(parts[1])) {
            return html("分期付款合同", "<h3>分期付款合同</h3>"
                    + "<p>合同编号：" + esc(order.get("orderNo")) + "</p>"
                    + "<p>借款人：" + esc(name) + "</p>"
                    + "<p>项目：" + esc(order.get("productName")) + "</p>"
                    + "<p>分期金额：" + esc(order.get("applyPrice")) + "元，分" + esc(order.get("stageNum")) + "期</p>"
                    + "<p>年利率：" + esc(order.get("interestPercent")) + "%，服务费率：" + esc(order.get("staticStagePercent")) + "%</p>"
                    + "<p>借款人应于每期还款日前按还款计划足额还款。</p>");
        }
        return html("个人信息授权书", "<h3>个人信息授权书</h3>"
                + "<p>本人" + esc(name) + "授权贵公司为办理订单" + esc(order.get("orderNo"))
                + "查询、使用本人提交的身份及信用信息。</p>");
    }

    // ---------------------------------------------------------------- consumption and repayment

    /** type: absent all, "1" repaying, "2" repaid, "3" not yet appraised; signed shopping orders only. */
    private synchronized Reply getMyConsumptionList(Request r) {
        String userId = store.requireUser(r);
        if (userId == null) {
            return notLoggedIn();
        }
        String type = r.param("type");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> order : ordersOf(userId)) {
            if (!"0".equals(order.get("cashType")) || !"current".equals(order.get("loanStatusId"))) {
                continue;
            }
            if (type == null || ("3".equals(type) ? !"2".equals(order.get("isAssess")) : type.equals(order.get("orderStatus")))) {
                list.add(order);
            }
        }
        return Reply.ok(page(list, r.param("pageIndex"), r.param("pageSize")));
    }

    /** The caller's orders still being repaid, as views. */
    private List<Map<String, Object>> repaying(String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> order : ordersOf(userId)) {
            if ("current".equals(order.get("loanStatusId")) && "1".equals(order.get("orderStatus"))) {
                list.add(order);
            }
        }
        return list;
    }

    private synchronized Reply getMyRepayList(Request r) {
        String userId = store.requireUser(r);
        if (userId == null) {
            return notLoggedIn();
        }
        return Reply.ok(page(repaying(userId), r.param("pageIndex"), r.param("pageSize")));
    }

    /** One amount per repaying order: what is due on its current stage. */
    private synchronized Reply getMyRepayMoneyList(Request r) {
        String userId = store.requireUser(r);
        if (userId == null) {
            return notLoggedIn();
        }
        List<String> amounts = new ArrayList<>();
        for (Map<String, Object> order : repaying(userId)) {
            amounts.add((String) order.get("sumRepayMoney"));
        }
        return Reply.ok(amounts);
    }

    private synchronized Reply getRepayScheduleList(Request r) {
        String userId = store.requireUser(r);
        if (userId == null) {
            return notLoggedIn();
        }
        Map<String, Object> order = ownOrder(userId, r.param("orderId"));
        if (order == null) {
            return Reply.fail("1", "订单不存在");
        }
        List<Map<String, Object>> repayed = new ArrayList<>();
        List<Map<String, Object>> notRepayed = new ArrayList<>();
        double sum = 0;
        for (Map<String, Object> stage : stages(order)) {
            Map<String, Object> item = new LinkedHashMap<>(stage);
            if ("1".equals(stage.get("status"))) {
                repayed.add(item);
            } else {
                sum += rest(stage);
                notRepayed.add(item);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("repayedList", repayed);
        data.put("notRepayedList", notRepayed);
        data.put("sumRepayMoney", money(sum));
        return Reply.ok(data);
    }

    /** The caller's latest paid-out cash loan with its installments; no loan gives an empty detail. */
    private synchronized Reply getCashRepayPlan(Request r) {
        String userId = store.requireUser(r);
        if (userId == null) {
            return notLoggedIn();
        }
        Map<String, Object> data = new LinkedHashMap<>();
        List<Map<String, Object>> detail = new ArrayList<>();
        data.put("detail", detail);
        for (Map<String, Object> v : ordersOf(userId)) {
            if (!"1".equals(v.get("cashType")) || v.get("loanStatusId") == null) {
                continue;
            }
            Map<String, Object> order = order((String) v.get("id"));
            double amount = parseDouble(order.get("applyPrice"));
            double interest = 0;
            double charge = 0;
            boolean current = true;
            boolean overdue = false;
            for (Map<String, Object> stage : stages(order)) {
                interest += parseDouble(stage.get("interestMoney"));
                charge += parseDouble(stage.get("stageMoney"));
                boolean paid = "1".equals(stage.get("status"));
                boolean late = !paid && LocalDate.parse((String) stage.get("repayTime")).isBefore(LocalDate.now());
                overdue |= late;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("installmentNumber", stage.get("stageNum"));
                item.put("originalDueDate", stage.get("repayTime"));
                item.put("status", paid ? "1" : late ? "-1" : "0");
                item.put("principal", stage.get("staticMoney"));
                item.put("interest", stage.get("interestMoney"));
                item.put("totalNotPaid", money(rest(stage)));
                item.put("isCurrent", !paid && current ? "1" : "0");
                current &= paid;
                detail.add(item);
            }
            int n = stages(order).size();
            data.put("amount", order.get("applyPrice"));
            data.put("installments", order.get("stageNum"));
            data.put("fundingTime", order.get("loanTime"));
            data.put("totalInterest", money(interest));
            data.put("serviceChargeApr", String.format(Locale.US, "%.4f", charge / amount / n * 12));
            data.put("serviceCharge", money(charge));
            data.put("totalOriginalLateFee", "0.00");
            data.put("totalLateFeeNotPaid", "0.00");
            data.put("totalWaiverLateFee", "0.00");
            data.put("loanNumber", order.get("loanNumber"));
            data.put("repayStatus", "2".equals(order.get("orderStatus")) ? "1" : overdue ? "-1" : "0");
            break;
        }
        return Reply.ok(data);
    }

    /**
     * repayType 1: amount on stage id; 2: amount spread over the current stages of all repaying
     * orders; 3: order id paid off (amount at least its oneRepayAllMoney). Nothing is paid yet: the
     * reply lists the parts (data) and the url of the payment page.
     */
    private synchronized Reply repay(Request r) {
        String userId = store.requireUser(r);
        if (userId == null) {
            return notLoggedIn();
        }
        double amount = round(parseDouble(r.param("amount")));
        if (amount <= 0) {
            return Reply.fail("1", "请输入还款金额");
        }
        String type = r.param("repayType");
        String id = r.param("id");
        List<Map<String, Object>> items = new ArrayList<>();
        if ("1".equals(type)) {
            for (Map<String, Object> order : repaying(userId)) {
                Map<String, Object> stage = currentStage(order(String.valueOf(order.get("id"))));
                if (stage != null && stage.get("id").equals(id)) {
                    if (amount > rest(stage) + 0.005) {
                        return Reply.fail("1", "还款金额超过本期应还金额");
                    }
                    items.add(payItem(order, stage, amount, false));
                }
            }
        } else if ("2".equals(type)) {
            double left = amount;
            for (Map<String, Object> order : repaying(userId)) {
                Map<String, Object> stage = currentStage(order(String.valueOf(order.get("id"))));
                double part = Math.min(left, rest(stage));
                if (part > 0) {
                    items.add(payItem(order, stage, part, false));
                    left = round(left - part);
                }
            }
            if (left > 0.005) {
                return Reply.fail("1", "还款金额超过应还总额");
            }
        } else if ("3".equals(type)) {
            for (Map<String, Object> order : repaying(userId)) {
                if (order.get("id").equals(id)) {
                    if (amount < parseDouble(order.get("oneRepayAllMoney")) - 0.005) {
                        return Reply.fail("1", "还款金额不足以一次还清");
                    }
                    items.add(payItem(order, currentStage(order(id)), amount, true));
                }
            }
        }
        if (items.isEmpty()) {
            return Reply.fail("1", "没有可还款的订单");
        }
        String payId = store.nextId();
        for (Map<String, Object> item : items) {
            item.put("payId", payId);
        }
        Map<String, Object> payment = new LinkedHashMap<>();
        payment.put("customerId", userId);
        payment.put("items", items);
        store.shared("payments").put(payId, payment);
        return Reply.ok(items).put("url", backend.baseUrl() + "web/pay?detail=detail");
    }

    private static Map<String, Object> payItem(Map<String, Object> order, Map<String, Object> stage, double money, boolean all) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("orderId", order.get("id"));
        item.put("orderStageId", stage.get("id"));
        item.put("stageNum", stage.get("stageNum"));
        item.put("productName", order.get("productName"));
        item.put("money", money(money));
        item.put("all", all ? "1" : "0");
        return item;
    }

    /** web/pay?detail=[...]: the parts of a payment and a button that asks the payment provider. */
    @SuppressWarnings("unchecked")
    private synchronized Reply payPage(Request r) {
        List<Map<String, Object>> detail = null;
        try {
            detail = new Gson().fromJson(r.param("detail"), List.class);
        } catch (RuntimeException ignored) {
            // malformed detail: handled as missing below
        }
        String payId = detail == null || detail.isEmpty() ? null : String.valueOf(detail.get(0).get("payId"));
        Map<String, Object> payment = map("payments", payId);
        if (payment == null) {
            return html("支付", "<p>支付单不存在</p>").httpCode(404);
        }
        StringBuilder body = new StringBuilder("<h3>确认还款</h3><table>");
        double total = 0;
        for (Map<String, Object> item : (List<Map<String, Object>>) payment.get("items")) {
            body.append("<tr><td>").append(esc(item.get("productName"))).append(" 第").append(esc(item.get("stageNum")))
                    .append("期").append("1".equals(item.get("all")) ? "起全部" : "").append("</td><td>")
                    .append(esc(item.get("money"))).append("元</td></tr>");
            total += parseDouble(item.get("money"));
        }
        body.append("</table><p>合计：").append(money(total)).append("元</p>")
                .append("<form method=\"post\" action=\"/web/pay/confirm\"><input type=\"hidden\" name=\"payId\" value=\"")
                .append(esc(payId)).append("\"><button type=\"submit\">确认支付</button></form>");
        return html("支付", body.toString());
    }

    /**
     * The payment provider is not rebuilt: confirming answers unpaid and changes nothing.
     */
    private synchronized Reply payConfirm(Request r) {
        return html("支付", "<p>支付服务不可用，本次未支付</p>");
    }

    // ---------------------------------------------------------------- appraisals

    private synchronized Reply appraiseApp(Request r) {
        String userId = store.requireUser(r);
        if (userId == null) {
            return notLoggedIn();
        }
        if (isEmpty(r.param("content"))) {
            return Reply.fail("1", "请输入评价内容");
        }
        appraisal(userId, null, r.param("content"), Collections.emptyList());
        return Reply.ok();
    }

    private synchronized Reply appraiseOrder(Request r) {
        String userId = store.requireUser(r);
        if (userId == null) {
            return notLoggedIn();
        }
        Map<String, Object> order = ownOrder(userId, r.param("orderId"));
        if (order == null) {
            return Reply.fail("1", "订单不存在");
        }
        if (isEmpty(r.param("content"))) {
            return Reply.fail("1", "请输入评价内容");
        }
        List<byte[]> images = new ArrayList<>();
        for (int i = 0; r.file("image" + i) != null; i++) {
            images.add(r.file("image" + i));
        }
        appraisal(userId, order.get("id"), r.param("content"), images);
        order.put("isAssess", "2");
        order.put("assessCount", String.valueOf(parseInt((String) order.get("assessCount"), 0) + 1));
        return Reply.ok();
    }

    private void appraisal(String userId, Object orderId, String content, List<byte[]> images) {
        Map<String, Object> appraisal = new LinkedHashMap<>();
        String id = store.nextId();
        appraisal.put("id", id);
        appraisal.put("customerId", userId);
        appraisal.put("orderId", orderId);
        appraisal.put("content", content);
        appraisal.put("images", new ArrayList<>(images));
        appraisal.put("createTime", now());
        store.shared("appraisals").put(id, appraisal);
    }

    // ---------------------------------------------------------------- helpers (also used by the other modules)

    static Reply notLoggedIn() {
        return Reply.fail("5", "您当前未登录，请先登录");
    }

    /** One page of a list per the paging contract (pageIndex 0-based, currentpage = pageIndex + 1). */
    static Map<String, Object> page(List<?> all, String pageIndex, String pageSize) {
        int index = Math.max(0, parseInt(pageIndex, 0));
        int size = parseInt(pageSize, 10);
        if (size <= 0) {
            size = 10;
        }
        int from = (int) Math.min(all.size(), (long) index * size);
        int to = Math.min(all.size(), from + size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("info", new ArrayList<>(all.subList(from, to)));
        data.put("currentpage", index + 1);
        data.put("pageTime", now());
        data.put("totalnum", all.size());
        data.put("totalpage", (all.size() + size - 1) / size);
        return data;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static double parseDouble(Object o) {
        try {
            return Double.parseDouble(String.valueOf(o).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> map(String shared, String id) {
        return id == null ? null : (Map<String, Object>) store.shared(shared).get(id);
    }

    private void message(String userId, String title, String content, String msgType, String succFlag) {
        backend.module(MessageApi.class).addMessage(userId, title, content, msgType, succFlag);
    }

    private static String esc(Object o) {
        return o == null ? "" : String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title)
                + "</title></head><body>" + body + "</body></html>";
        return Reply.raw("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
