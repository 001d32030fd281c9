/*
 * Builds every request the same way. api names the remote method, addParam chains on the caller's
 * objects, and send picks the reply type and dispatches the call. The id send returns is the one
 * breakCallback takes. Reply types are class literals, TypeReference types for generic lists, or
 * the callback's own type as found by declaredType. Rule calls also read the JsFactory context map
 * that setJsContext fills, so a value must be kept before the rule call that needs it. Relay wraps
 * a caller's callback where a result is changed or a side effect runs first.
 */
package com.zt.train6.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONAware;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ixvefen.jsc.JsFactory;
import com.ixvefen.jsc.ZTService;
import com.zt.base.business.TZError;
import com.zt.base.business.ZTCallbackBase;
import com.zt.base.model.ApiReturnValue;
import com.zt.base.model.CommonPayType;
import com.zt.base.model.Passenger;
import com.zt.base.model.PassengerModel;
import com.zt.base.model.ServicePackageModel;
import com.zt.base.model.ShareInfoModel;
import com.zt.base.model.User;
import com.zt.base.model.hotel.OrderHotelRecommend;
import com.zt.base.model.train.DGOrderDetailModel;
import com.zt.base.model.train6.ChooseModel;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.OrderRequestResult;
import com.zt.base.model.train6.Seat;
import com.zt.base.model.train6.StopStation;
import com.zt.base.model.train6.Ticket;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;
import com.zt.train.model.CloudRescheduleGrabModel;
import com.zt.train6.model.BookTypeX;
import com.zt.train6.model.Monitor;
import com.zt.train6.model.MonitorResult;
import com.zt.train6.model.RecommendTrainInfoResponse;
import com.zt.train6.model.MonitorStartResponse;
import com.zt.train6.model.SpeedPointConfig;
import com.zt.train6.model.WechatBindModel;

import org.json.JSONException;
import org.json.JSONTokener;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The train module's service: searches, bookings, orders, passengers, grab tasks (monitors) and
 * the rule methods. Each method is one call through {@link ZTService} to the "train" service (rule
 * methods to the "rule" service) with the caller's objects as parameters; it returns the call's
 * id and delivers the reply's data to the callback as the type the method names (a method that
 * names none gives the callback's own type).
 */
public class MonitorService implements RuleServer {

    /**
     * Every api() request targets this service name; only callRuleMethod builds against
     * RULE_SERVICE.
     */
    private static final String SERVICE = "train";
    private static final String RULE_SERVICE = "rule";

    /**
     * Generic reply types are captured through anonymous TypeReference subclasses, because a class
     * literal such as List.class drops the element type. With TRAINS, the reply binds as a list of
     * Train rather than a list of untyped JSON objects.
     */
    private static final Type TRAINS = new TypeReference<List<Train>>() {
    }.getType();
    private static final Type STOP_STATIONS = new TypeReference<List<StopStation>>() {
    }.getType();
    private static final Type PASSENGERS = new TypeReference<List<Passenger>>() {
    }.getType();
    private static final Type ORDERS = new TypeReference<List<Order>>() {
    }.getType();
    private static final Type PAY_TYPES = new TypeReference<List<CommonPayType>>() {
    }.getType();
    private static final Type RESCHEDULE_GRABS = new TypeReference<List<CloudRescheduleGrabModel>>() {
    }.getType();
    /**
     * ApiReturnValue with String as its type argument; checkBindCard is the only method that uses
     * it.
     */
    private static final Type TEXT_RESULT = new TypeReference<ApiReturnValue<String>>() {
    }.getType();

    /**
     * A single instance created when the class loads. The class keeps no per-instance fields, so
     * every caller shares this one object.
     */
    private static final MonitorService instance = new MonitorService();

    public static MonitorService getInstance() {
        return instance;
    }

    @Override
    public void breakCallback(long callId) {
        // Takes the id that any method here returned, since send hands back ZTService.call's
        // result unchanged.
        ZTService.breakCallback(callId);
    }

    private static ZTService api(String method) {
        return ZTService.build(SERVICE, method);
    }

    /** Sends a call whose data the callback gets as the given type (its own type when null). */
    private static long send(ZTService call, ZTCallbackBase<?> callback, Type type) {
        // A null type means the method fixes none. For example, removeMonitor with a callback
        // declared as new ZTCallbackBase<Order>() {} gets its data bound as Order, while a
        // callback whose class names no concrete type gets Object.
        return call.call(callback, type != null ? type : declaredType(callback));
    }

    // ---- rule methods and their context

    /**
     * Keeps a value (the order, train, query... the user is looking at) that later rule calls
     * send along; null drops it.
     */
    public void setJsContext(String key, Object value) {
        // This is the map that JsFactory.jsContext returns, and callRuleMethod copies it on every
        // call. A value kept here goes with each later rule call until its key is set to null.
        Map<String, Object> context = JsFactory.jsContext();
        // Null removes the key instead of storing a null, so later rule calls send no entry for
        // it.
        if (value == null) {
            context.remove(key);
        } else {
            context.put(key, value);
        }
    }

    /**
     * Runs the named rule with its input and the kept context. The callback gets the result as
     * its own type; one that names no type gets it as org.json values.
     */
    public <T> long callRuleMethod(String name, Object params, ZTCallbackBase<T> callback) {
        // An ordered fastjson object, so context keys go out in the order the map iterates them.
        JSONObject context = new JSONObject(true);
        Map<String, Object> values = JsFactory.jsContext();
        // Iterates while holding the map's own lock, so a writer that locks the same map cannot
        // change it mid-copy.
        synchronized (values) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                // toFastJson turns org.json values into fastjson ones; any other value is put in
                // as it is.
                context.put(entry.getKey(), toFastJson(entry.getValue()));
            }
        }
        // params gets the same conversion, so a rule's input may be given as an org.json object or
        // array.
        ZTService call = ZTService.build(RULE_SERVICE, name)
                .addParam("params", toFastJson(params))
                .addParam("context", context);
        // A callback that names a concrete type gets the data bound to that type directly, and so
        // does a null callback. Only a callback typed as Object, or a raw one, goes through the
        // relay below.
        Type type = declaredType(callback);
        if (type != Object.class || callback == null) {
            return call.call(callback, type);
        }
        // The relay asks for Object, and toOrgJson turns whatever fastjson value arrives into its
        // org.json counterpart. For example, {"ok":true} arrives as an org.json JSONObject, while
        // strings and numbers pass unchanged.
        return call.call(new Relay<Object>(callback) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(toOrgJson(data));
            }
        }, Object.class);
    }

    // ---- trains

    public long queryTrains(TrainQuery query, ZTCallbackBase<?> callback) {
        // A query's trains, bound as List<Train> through TRAINS. searchTrains and querySeatInfo
        // use the same reply type but call other remote methods.
        return send(api("queryTrains").addParam("query", query), callback, TRAINS);
    }

    /** The trains of a grab task's query. */
    public long queryTrains(Monitor monitor, ZTCallbackBase<?> callback) {
        // Sends only the task's tq, so a task without a query sends a null query. A null monitor
        // throws NullPointerException here before any call is made.
        return queryTrains(monitor.getTq(), callback);
    }

    public long searchTrains(TrainQuery query, ZTCallbackBase<?> callback) {
        return send(api("searchTrains").addParam("query", query), callback, TRAINS);
    }

    /** The trains of a query with their seats and prices. */
    public long querySeatInfo(TrainQuery query, ZTCallbackBase<?> callback) {
        return send(api("querySeatInfo").addParam("query", query), callback, TRAINS);
    }

    /** The train the query names (its train number) with its seats. */
    public long queryTrain(TrainQuery query, ZTCallbackBase<?> callback) {
        return send(api("queryTrain").addParam("query", query), callback, Train.class);
    }

    public long queryTrainDetail(TrainQuery query, boolean refresh, ZTCallbackBase<?> callback) {
        return send(api("queryTrainDetail").addParam("query", query).addParam("refresh", refresh),
                callback, Train.class);
    }

    /** The train again, with its seats as they are now. */
    public long refreshTrainDetail(TrainQuery query, Train train, ZTCallbackBase<?> callback) {
        return send(api("refreshTrainDetail").addParam("query", query).addParam("train", train),
                callback, Train.class);
    }

    public long queryMonitorTrains(Monitor monitor, ZTCallbackBase<?> callback) {
        // The reply binds to MonitorResult, whose trains list holds the trains found for the whole
        // task.
        return send(api("queryMonitorTrains").addParam("monitor", monitor), callback, MonitorResult.class);
    }

    public long queryStopStations(Train train, ZTCallbackBase<?> callback) {
        // Sends the train's code and departure date. A null train throws NullPointerException here
        // before any call is made.
        return queryStopStations(train.getCode(), train.getDeparture_date(), callback);
    }

    public long queryStopStations(String trainNo, String date, ZTCallbackBase<?> callback) {
        return send(api("queryStopStations").addParam("trainNo", trainNo).addParam("date", date),
                callback, STOP_STATIONS);
    }

    /**
     * This method and the other aliases below only delegate, so each alias sends the same remote
     * method and reply type as its target.
     */
    public long getStopStations(Train train, ZTCallbackBase<?> callback) {
        return queryStopStations(train, callback);
    }

    public long getStopStations(String trainNo, String date, ZTCallbackBase<?> callback) {
        return queryStopStations(trainNo, date, callback);
    }

    public long queryTransferStations(TrainQuery query, ZTCallbackBase<?> callback) {
        // With a null type, the callback's declared type decides how the reply is bound, as in
        // every method that passes null.
        return send(api("queryTransferStations").addParam("query", query), callback, null);
    }

    /** Recommendations of a kind (1 monitor page, 3 agent order page) for a query. */
    public long queryRecommend(int type, TrainQuery query, ZTCallbackBase<?> callback) {
        // Bound as an org.json JSONObject rather than a fastjson one, as are queryOrderProgress,
        // pay, startMelleRix and getSuccessRate.
        return send(api("queryRecommend").addParam("type", type).addParam("query", query),
                callback, org.json.JSONObject.class);
    }

    public long queryRouteRecommend(TrainQuery query, Train train, ZTCallbackBase<?> callback) {
        return send(api("queryRouteRecommend").addParam("query", query).addParam("train", train), callback, null);
    }

    public long queryExcessFare(TrainQuery query, Train train, ZTCallbackBase<?> callback) {
        return send(api("queryExcessFare").addParam("query", query).addParam("train", train), callback, null);
    }

    /**
     * Bound as BookTypeX, which carries the booking type, whether the service is at work and its
     * tip.
     */
    public long queryBookType(Train train, TrainQuery query, Seat seat, ZTCallbackBase<?> callback) {
        return send(api("queryBookType").addParam("train", train).addParam("query", query).addParam("seat", seat),
                callback, BookTypeX.class);
    }

    public long querySeatChoose(Train train, Seat seat, ZTCallbackBase<?> callback) {
        return send(api("querySeatChoose").addParam("train", train).addParam("seat", seat),
                callback, ChooseModel.class);
    }

    /** The insurance and service packages of a booking; returns the call's id as text. */
    public String queryServicePackage(TrainQuery query, Train train, Seat seat, String orderNumber,
                                      ZTCallbackBase<?> callback) {
        // Returns String.valueOf of the long id, so an id of 42 becomes "42"; a caller that needs
        // the number must parse it back.
        return String.valueOf(getServicePackage(query, train, seat, orderNumber, callback));
    }

    public long getServicePackage(TrainQuery query, Train train, Seat seat, String orderNumber,
                                  ZTCallbackBase<?> callback) {
        return send(api("queryServicePackage").addParam("query", query).addParam("train", train)
                .addParam("seat", seat).addParam("orderNumber", orderNumber), callback, ServicePackageModel.class);
    }

    // ---- booking

    /** What booking a seat of a train needs: the account's passengers and the seat choices. */
    public long requestOrder(TrainQuery query, Train train, Seat seat, ZTCallbackBase<?> callback) {
        return send(api("requestOrder").addParam("query", query).addParam("train", train).addParam("seat", seat),
                callback, OrderRequestResult.class);
    }

    public long requestOrderInfo(TrainQuery query, Train train, Seat seat, ZTCallbackBase<?> callback) {
        return requestOrder(query, train, seat, callback);
    }

    public long requestResignOrder(TrainQuery query, Train train, Order order, ArrayList<Ticket> tickets,
                                   boolean changeStation, Seat seat, ZTCallbackBase<?> callback) {
        // tickets must be an ArrayList here, unlike the plain List that submitDGResign accepts.
        return send(api("requestResignOrder").addParam("query", query).addParam("train", train)
                .addParam("order", order).addParam("tickets", tickets).addParam("changeStation", changeStation)
                .addParam("seat", seat), callback, OrderRequestResult.class);
    }

    /** Books the requested seat for the passengers at the ticket office; the order made is the result. */
    public long submitOrder(String sign, List<Passenger> passengers, String source, List<String> seatChoices,
                            ZTCallbackBase<?> callback) {
        // This submitOrder and createOrder share the four booking parameters through booking() and
        // differ only in the remote method name. Both bind the reply as Order.
        return send(booking("submitOrder", sign, passengers, source, seatChoices), callback, Order.class);
    }

    /** Books the requested seat for the passengers through the agent; returns the call's id as text. */
    public String createOrder(String sign, List<Passenger> passengers, String source, List<String> seatChoices,
                              ZTCallbackBase<?> callback) {
        return String.valueOf(send(booking("createOrder", sign, passengers, source, seatChoices), callback,
                Order.class));
    }

    private static ZTService booking(String method, String sign, List<Passenger> passengers, String source,
                                     List<String> seatChoices) {
        return api(method).addParam("sign", sign).addParam("passengers", passengers).addParam("source", source)
                .addParam("seatChoices", seatChoices);
    }

    /** Books a grab (cloud) order of the agent for a train. */
    public long submitOrder(Object submitOrderModel, Train train, ZTCallbackBase<?> callback) {
        // An overload of submitOrder that calls submitCloudOrder instead. The model goes as the
        // submitOrder parameter, and the reply type comes from the callback.
        return send(api("submitCloudOrder").addParam("submitOrder", submitOrderModel).addParam("train", train),
                callback, null);
    }

    public long submitResignOrder(String token, List<Passenger> passengers, List<String> seatChoices,
                                  ZTCallbackBase<?> callback) {
        return send(api("submitResignOrder").addParam("token", token).addParam("passengers", passengers)
                .addParam("seatChoices", seatChoices), callback, Order.class);
    }

    public long resignOrder(String token, List<Passenger> passengers, List<String> seatChoices,
                            ZTCallbackBase<?> callback) {
        return submitResignOrder(token, passengers, seatChoices, callback);
    }

    // ---- orders

    public long queryOrderDetail(Order order, boolean refresh, ZTCallbackBase<?> callback) {
        return send(api("queryOrderDetail").addParam("order", order).addParam("refresh", refresh),
                callback, Order.class);
    }

    public long checkOrderStatus(Order order, ZTCallbackBase<?> callback) {
        return send(api("checkOrderStatus").addParam("order", order), callback, Order.class);
    }

    /** Cancels the order; the result is the server's message. */
    public long cancelOrder(Order order, ZTCallbackBase<?> callback) {
        return send(api("cancelOrder").addParam("order", order), callback, String.class);
    }

    public long confirmResign(Order order, ZTCallbackBase<?> callback) {
        return send(api("confirmResign").addParam("order", order), callback, Order.class);
    }

    /** Refunds the ticket; the result is the server's message. */
    public long refundTicket(Ticket ticket, ZTCallbackBase<?> callback) {
        return send(api("refundTicket").addParam("ticket", ticket), callback, String.class);
    }

    public long queryOrderProgress(Order order, ZTCallbackBase<?> callback) {
        return send(api("queryOrderProgress").addParam("order", order), callback, org.json.JSONObject.class);
    }

    /** The ways the order can be paid; defaultPayTypes (a JSON list) stands when the server has none. */
    public long getPayTypes(String orderNumber, String insuranceIds, Order order, String defaultPayTypes,
                            ZTCallbackBase<?> callback) {
        // insuranceIds and defaultPayTypes go out as the strings given; nothing here parses
        // defaultPayTypes. Only the reply is bound, as List<CommonPayType>.
        return send(api("getPayTypes").addParam("orderNumber", orderNumber).addParam("insuranceIds", insuranceIds)
                .addParam("order", order).addParam("defaultPayTypes", defaultPayTypes), callback, PAY_TYPES);
    }

    public long pay(Order order, CommonPayType payType, ZTCallbackBase<?> callback) {
        // The Java method is pay but the remote method is payOrder; the payOrder method below is
        // an alias of pay.
        return send(api("payOrder").addParam("order", order).addParam("payType", payType), callback,
                org.json.JSONObject.class);
    }

    public long payOrder(Order order, CommonPayType payType, ZTCallbackBase<?> callback) {
        return pay(order, payType, callback);
    }

    /** Pays an agent order through the cashier page of the given URL. */
    public long startPay(String orderNumber, String cashingUrl, ZTCallbackBase<?> callback) {
        return send(api("startPay").addParam("orderNumber", orderNumber).addParam("cashingUrl", cashingUrl),
                callback, null);
    }

    /** One page (from 1) of the account's ticket-office orders. */
    public long queryT6Orders(int page, ZTCallbackBase<?> callback) {
        // queryT6Orders and queryTBOrders both bind through ORDERS and differ only in the remote
        // method name; page is sent as given.
        return send(api("queryT6Orders").addParam("page", page), callback, ORDERS);
    }

    /** One page (from 1) of the account's agent orders. */
    public long queryTBOrders(int page, ZTCallbackBase<?> callback) {
        return send(api("queryTBOrders").addParam("page", page), callback, ORDERS);
    }

    public long saveOrderInsurance(String orderNumber, String insuranceType, String insuranceId, List<?> products,
                                   ZTCallbackBase<?> callback) {
        return send(api("saveOrderInsurance").addParam("orderNumber", orderNumber)
                .addParam("insuranceType", insuranceType).addParam("insuranceId", insuranceId)
                .addParam("products", products), callback, null);
    }

    /** Hotels at the destination of a train order or of an agent order. */
    public long getHotelRecommend(Order order, DGOrderDetailModel orderDetail, ZTCallbackBase<?> callback) {
        return send(api("getHotelRecommend").addParam("order", order).addParam("orderDetail", orderDetail),
                callback, OrderHotelRecommend.class);
    }

    public long queryHotelRecommend(Order order, DGOrderDetailModel orderDetail, ZTCallbackBase<?> callback) {
        return getHotelRecommend(order, orderDetail, callback);
    }

    public long checkResign(Order order, ArrayList<Ticket> tickets, boolean changeStation, ZTCallbackBase<?> callback) {
        return send(api("checkResign").addParam("order", order).addParam("tickets", tickets)
                .addParam("changeStation", changeStation), callback, null);
    }

    public long prepareDGResign(DGOrderDetailModel order, List<?> tickets, ZTCallbackBase<?> callback) {
        // prepareDGResign takes a DGOrderDetailModel, whereas submitDGResign takes an Order. Both
        // bind the reply through the callback's type.
        return send(api("prepareDGResign").addParam("order", order).addParam("tickets", tickets), callback, null);
    }

    public long submitDGResign(Order order, List<Ticket> tickets, Train train, Seat seat, ZTCallbackBase<?> callback) {
        return send(api("submitDGResign").addParam("order", order).addParam("tickets", tickets)
                .addParam("train", train).addParam("seat", seat), callback, null);
    }

    public long checkBindCard(String orderNumber, ZTCallbackBase<?> callback) {
        return send(api("checkBindCard").addParam("orderNumber", orderNumber), callback, TEXT_RESULT);
    }

    public long getShareInfo(String shareKey, ZTCallbackBase<?> callback) {
        return send(api("getShareInfo").addParam("shareKey", shareKey), callback, ShareInfoModel.class);
    }

    public long getCloudRescheduleGrabs(ZTCallbackBase<?> callback) {
        // Takes no parameters; the reply binds as a list of CloudRescheduleGrabModel through
        // RESCHEDULE_GRABS.
        return send(api("getCloudRescheduleGrabs"), callback, RESCHEDULE_GRABS);
    }

    public long appendCloudReschedule(Object grabModel, double appendPrice, String appendId, int action,
                                      ZTCallbackBase<?> callback) {
        return send(api("appendCloudReschedule").addParam("grab", grabModel).addParam("appendPrice", appendPrice)
                .addParam("appendId", appendId).addParam("action", action), callback, null);
    }

    public long checkLogin(Object grabOrderDetail, ZTCallbackBase<?> callback) {
        // checkLogin and startMelleRix both send their object as orderDetail, without the
        // toFastJson conversion that callRuleMethod applies.
        return send(api("checkLogin").addParam("orderDetail", grabOrderDetail), callback, null);
    }

    public long startMelleRix(Object grabOrderDetail, ZTCallbackBase<?> callback) {
        return send(api("startMelleRix").addParam("orderDetail", grabOrderDetail), callback,
                org.json.JSONObject.class);
    }

    public long cancelMelleRix(ZTCallbackBase<?> callback) {
        return send(api("cancelMelleRix"), callback, null);
    }

    // ---- passengers and account

    public long getPassengers(ZTCallbackBase<?> callback) {
        // Two aliases below delegate here, so all three methods bind the list as List<Passenger>
        // through PASSENGERS.
        return send(api("getPassengers"), callback, PASSENGERS);
    }

    public long requestPassengers(ZTCallbackBase<?> callback) {
        return getPassengers(callback);
    }

    public long getPassengerList(ZTCallbackBase<?> callback) {
        return getPassengers(callback);
    }

    /** The passenger with all the details the account keeps. */
    public long queryPassenger(Passenger passenger, ZTCallbackBase<?> callback) {
        return send(api("queryPassenger").addParam("passenger", passenger), callback, Passenger.class);
    }

    public long modifyPassenger(Passenger passenger, ZTCallbackBase<?> callback) {
        // Delegates to queryPassenger, so it fetches the passenger's details; saving goes through
        // savePassenger.
        return queryPassenger(passenger, callback);
    }

    /** Saves a passenger: original is the passenger as it was (null for a new one). */
    public long savePassenger(Passenger original, Passenger passenger, ZTCallbackBase<?> callback) {
        return send(api("savePassenger").addParam("original", original).addParam("passenger", passenger),
                callback, null);
    }

    public long deletePassenger(Passenger passenger, ZTCallbackBase<?> callback) {
        return send(api("deletePassenger").addParam("passenger", passenger), callback, null);
    }

    public long getUserInfo(ZTCallbackBase<?> callback) {
        // Bound as User, the same type that updateUserInfo and register send.
        return send(api("getUserInfo"), callback, User.class);
    }

    public long updateUserInfo(User oldUser, User newUser, ZTCallbackBase<?> callback) {
        // The previous user goes under the key oldUser and the new one under the key user.
        return send(api("updateUserInfo").addParam("oldUser", oldUser).addParam("user", newUser), callback, null);
    }

    public long register(User user, ZTCallbackBase<?> callback) {
        return send(api("register").addParam("user", user), callback, String.class);
    }

    public long checkUserName(String userName, ZTCallbackBase<?> callback) {
        return send(api("checkUserName").addParam("userName", userName), callback, Boolean.class);
    }

    public long getWechatBindStatus(ZTCallbackBase<?> callback) {
        return send(api("getWechatBindStatus"), callback, WechatBindModel.class);
    }

    public long getUserProductSummary(ZTCallbackBase<?> callback) {
        return send(api("getUserProductSummary"), callback, null);
    }

    // ---- grab tasks (monitors)

    public long saveMonitor(Monitor monitor, ZTCallbackBase<?> callback) {
        // saveMonitor, addMonitor and startMonitor all send the remote method saveMonitor. The
        // reply binds to MonitorStartResponse with the monitor and servicePay it carries.
        return send(api("saveMonitor").addParam("monitor", monitor), callback, MonitorStartResponse.class);
    }

    public long addMonitor(Monitor monitor, ZTCallbackBase<?> callback) {
        return saveMonitor(monitor, callback);
    }

    public long startMonitor(Monitor monitor, ZTCallbackBase<?> callback) {
        return saveMonitor(monitor, callback);
    }

    /** The task as the server keeps it, with the payment it asks for. */
    public long getMonitorStart(Monitor monitor, ZTCallbackBase<?> callback) {
        // The remote method is getMonitor, and its reply binds to the same type as saveMonitor's.
        return send(api("getMonitor").addParam("monitor", monitor), callback, MonitorStartResponse.class);
    }

    /** Stops the task; once stopped, the monitor given is no longer running. */
    public long stopMonitor(final Monitor monitor, ZTCallbackBase<?> callback) {
        // Wraps the callback in a Relay that writes STATUS_STOPPED into the monitor object passed
        // in before forwarding. On an error the object keeps its old status, and a clone made
        // earlier is not changed.
        return send(api("stopMonitor").addParam("monitor", monitor), new Relay<Object>(callback) {
            @Override
            public void onSuccess(Object result) {
                // Runs only on success and before the caller's onSuccess, so that callback already
                // sees isRuning() as false.
                monitor.setStatus(Monitor.STATUS_STOPPED);
                super.onSuccess(result);
            }
        }, String.class);
    }

    public long removeMonitor(Monitor monitor, ZTCallbackBase<?> callback) {
        return send(api("removeMonitor").addParam("monitor", monitor), callback, null);
    }

    /** The id under which a task is shared with friends. */
    public long requestShareId(String clientType, String monitorId, String toStation, ZTCallbackBase<?> callback) {
        return send(api("requestShareId").addParam("clientType", clientType).addParam("monitorId", monitorId)
                .addParam("toStation", toStation), callback, String.class);
    }

    public long requestShareQuery(String fromCity, String toCity, String date, String type,
                                  ZTCallbackBase<?> callback) {
        return send(api("requestShareQuery").addParam("fromCity", fromCity).addParam("toCity", toCity)
                .addParam("date", date).addParam("type", type), callback, null);
    }

    public long shareMonitorActivity(String fromName, String toName, String date, String type,
                                     ZTCallbackBase<?> callback) {
        return send(api("shareMonitorActivity").addParam("fromName", fromName).addParam("toName", toName)
                .addParam("date", date).addParam("type", type), callback, null);
    }

    public long getRecommendTrainInfo(Order order, List<Ticket> tickets, TrainQuery query,
                                      List<PassengerModel> passengers, ZTCallbackBase<?> callback) {
        return send(api("getRecommendTrainInfo").addParam("order", order).addParam("tickets", tickets)
                .addParam("query", query).addParam("passengers", passengers), callback, RecommendTrainInfoResponse.class);
    }

    /** A task's success rate from how many of the offered trains and seats are chosen. */
    public long getSuccessRate(TrainQuery query, int trainCount, int chosenTrainCount, int seatCount,
                               int chosenSeatCount, int improveLimit, boolean noSeat, ZTCallbackBase<?> callback) {
        // Counts go out as given and the server works out the rate. For example, choosing 3 of 10
        // trains is sent as trainCount 10 and chosenTrainCount 3.
        return send(api("getSuccessRate").addParam("query", query).addParam("trainCount", trainCount)
                .addParam("chosenTrainCount", chosenTrainCount).addParam("seatCount", seatCount)
                .addParam("chosenSeatCount", chosenSeatCount).addParam("improveLimit", improveLimit)
                .addParam("noSeat", noSeat), callback, org.json.JSONObject.class);
    }

    public long queryImprovementRate(Monitor monitor, boolean goldToken, List<?> trains, List<?> chosenTrains,
                                     List<String> chosenSeats, SpeedPointConfig speedPoint, int improveLimit,
                                     int crossStationCount, int chosenCrossStationCount, ZTCallbackBase<?> callback) {
        // Sends the whole task along with its trains, choices, speedPoint counts and cross-station
        // counts; the reply type comes from the callback.
        return send(api("queryImprovementRate").addParam("monitor", monitor).addParam("goldToken", goldToken)
                .addParam("trains", trains).addParam("chosenTrains", chosenTrains)
                .addParam("chosenSeats", chosenSeats).addParam("speedPoint", speedPoint)
                .addParam("improveLimit", improveLimit).addParam("crossStationCount", crossStationCount)
                .addParam("chosenCrossStationCount", chosenCrossStationCount), callback, null);
    }

    /** Creates the payment order of a grab task's speed packs, gold right and cross stations. */
    public long createOrder(Monitor monitor, int speedPacks, Object goldRight, List<?> crossStations,
                            ZTCallbackBase<?> callback) {
        // Passes null for chargeCode and creditPay to the overload below.
        return createOrder(monitor, speedPacks, goldRight, crossStations, null, null, callback);
    }

    /**
     * The same, with the speed-up charge chosen (its product code, else null) and the credit pay
     * way that pays once a ticket is got (else null).
     */
    public long createOrder(Monitor monitor, int speedPacks, Object goldRight, List<?> crossStations,
                            String chargeCode, String creditPay, ZTCallbackBase<?> callback) {
        // Calls the remote method createMonitorOrder. It shares its Java name with the
        // String-returning booking createOrder, and only the parameter types tell the two apart;
        // this one returns the id as a long.
        return send(api("createMonitorOrder").addParam("monitor", monitor).addParam("speedPacks", speedPacks)
                .addParam("goldRight", goldRight).addParam("crossStations", crossStations)
                .addParam("chargeCode", chargeCode).addParam("creditPay", creditPay), callback, null);
    }

    /** How a grab task with the rights and cross stations chosen can be paid. */
    public long getMergeRobPayInfo(Monitor monitor, Object goldRight, List<?> crossStations, ZTCallbackBase<?> callback) {
        return send(api("getMergeRobPayInfo").addParam("monitor", monitor).addParam("goldRight", goldRight)
                .addParam("crossStations", crossStations), callback, null);
    }

    public long loadCrossStationRobInfos(Monitor monitor, ZTCallbackBase<?> callback) {
        return send(api("loadCrossStationRobInfos").addParam("monitor", monitor), callback, null);
    }

    public long loadGoldRobAndVipRight(ZTCallbackBase<?> callback) {
        // loadGoldRobAndVipRight, getRobAssistantInfo and stopRobAssistant add no parameters; only
        // the method name is sent.
        return send(api("loadGoldRobAndVipRight"), callback, null);
    }

    public long loadGrabTicketHot(Monitor monitor, ZTCallbackBase<?> callback) {
        return send(api("loadGrabTicketHot").addParam("monitor", monitor), callback, null);
    }

    public long getRobAssistantInfo(ZTCallbackBase<?> callback) {
        return send(api("getRobAssistantInfo"), callback, null);
    }

    public long stopRobAssistant(ZTCallbackBase<?> callback) {
        return send(api("stopRobAssistant"), callback, null);
    }

    // ---- helpers

    /** The type a callback's class gives ZTCallbackBase's T (Object when it gives none). */
    private static Type declaredType(Object callback) {
        // Walks from the callback's class up to Object, looking at each class's generic
        // superclass. For new ZTCallbackBase<List<Train>>() {}, the first step yields List<Train>.
        // For new MyCallback<Order>() {} where MyCallback<T> extends ZTCallbackBase<T>, the
        // anonymous class's superclass MyCallback<Order> yields Order.
        for (Class<?> c = callback == null ? null : callback.getClass(); c != null && c != Object.class;
             c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            // A superclass that is not parameterized is skipped, and the walk goes one level up.
            if (superType instanceof ParameterizedType) {
                // Takes the first type argument of the nearest parameterized superclass, which is
                // ZTCallbackBase's T when the class extends ZTCallbackBase directly.
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                // A type variable carries no concrete type. A plain new MyCallback<Order>() only
                // shows ZTCallbackBase<T>, so the walk goes on and, finding nothing, ends at
                // Object.
                if (!(arg instanceof TypeVariable)) {
                    return arg;
                }
            }
        }
        // Also reached for a null callback, since the loop then never runs.
        return Object.class;
    }

    /** A value as fastjson JSON sends it; org.json values pass as their text. */
    private static Object toFastJson(Object value) {
        // org.json values are reparsed from their text into fastjson JSONObject or JSONArray; for
        // example, an org.json object {"a":1} becomes a fastjson JSONObject with a equal to 1.
        if (value instanceof org.json.JSONObject || value instanceof org.json.JSONArray) {
            return JSON.parse(value.toString());
        }
        // Anything else, null included, passes through unchanged.
        return value;
    }

    /** JSON data as org.json values (objects and arrays); other values stay as they are. */
    private static Object toOrgJson(Object data) {
        // Only fastjson's JSONAware values, such as JSONObject and JSONArray, are converted;
        // strings, numbers and null come back as they are.
        if (!(data instanceof JSONAware)) {
            return data;
        }
        try {
            // Converts through text: toJSONString, then JSONTokener.nextValue, which gives an
            // org.json JSONObject for {...} and a JSONArray for [...].
            return new JSONTokener(((JSONAware) data).toJSONString()).nextValue();
        } catch (JSONException e) {
            // Text that org.json cannot read leaves the original fastjson value in place instead
            // of failing the call.
            return data;
        }
    }

    /** Hands a call's outcome on to the caller's callback; subclasses change it first. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static class Relay<T> extends ZTCallbackBase<T> {

        // A raw type, so one Relay can forward data to a callback of a different declared type, as
        // stopMonitor does with its Relay<Object>.
        private final ZTCallbackBase target;

        Relay(ZTCallbackBase<?> target) {
            this.target = target;
        }

        @Override
        public void onSuccess(T t) {
            // With a null target, such as a call made without a callback, each forward does
            // nothing.
            if (target != null) {
                target.onSuccess(t);
            }
        }

        @Override
        public void onError(TZError error) {
            if (target != null) {
                target.onError(error);
            }
        }

        @Override
        public void onFinish() {
            if (target != null) {
                target.onFinish();
            }
        }

        @Override
        public boolean isAlive() {
            // With no target the relay reports itself alive; otherwise it is alive exactly while
            // the target is.
            return target == null || target.isAlive();
        }
    }
}
