/*
 * Holds one ticket-grab task as a fastjson bean: the query and the dates, trains, seats and
 * passengers it watches for, the order and tickets it may carry, its state, its speed and notice
 * settings, and descriptive texts. MonitorConverter and MonitorStartResponse carry it in JSON, and
 * MonitorService sends it as the monitor parameter of its task calls. Only two members hold logic.
 * isRuning compares status with STATUS_RUNNING, and clone gives a copy its own query.
 */
package com.zt.train6.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.zt.base.model.Passenger;
import com.zt.base.model.train6.Order;
import com.zt.base.model.train6.Ticket;
import com.zt.base.model.train6.Train;
import com.zt.base.model.train6.TrainQuery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * A ticket-grab task (monitor): what it watches for (query, dates, trains, seats), for whom, how
 * it runs and its state as the server keeps it.
 */
public class Monitor implements Serializable, Cloneable {

    /**
     * A fixed stream id, so Java serialization of a monitor keeps working when compatible members
     * are added.
     */
    private static final long serialVersionUID = 1L;

    /** State of a task that is not watching (new or stopped). */
    public static final int STATUS_STOPPED = 0;
    /** State of a task that is watching for tickets; a task is saved in it. */
    public static final int STATUS_RUNNING = 2;

    private String monitorId;
    private String userName;
    private String mobile;
    /**
     * queryTrains(Monitor) sends only this query. It is also the only field that clone replaces in
     * the copy, so every other field of a copy refers to the same object as the original's.
     */
    private TrainQuery tq;
    /**
     * Unlike the train and seat choices below, this is a list: it keeps the order dates were added
     * in, and it can hold one date twice.
     */
    private List<String> departDates;
    /**
     * Because this is a HashSet, adding the same train code twice keeps a single entry. Iterating
     * gives hash order, not the order the codes were added in.
     */
    private HashSet<String> trainCodes;
    /**
     * Seat choices are sets for the same reason. seatTypes and seatNames are set separately, and
     * nothing in this class keeps the two in step.
     */
    private HashSet<String> seatTypes;
    private HashSet<String> seatNames;
    /**
     * Holds the chosen trains as whole Train objects, alongside the codes in trainCodes. The two
     * are set separately, and nothing here checks that they match.
     */
    private ArrayList<Train> selectTrainModels;
    /**
     * Either null or an ArrayList, because setPassengers turns any other kind of list into one.
     */
    private ArrayList<Passenger> passengers;
    private int seatNum;
    private Order order;
    private ArrayList<Ticket> tickets;
    private boolean resign;
    private boolean changeStations;
    /**
     * MonitorService.stopMonitor writes STATUS_STOPPED here once its stop call succeeds. isRuning
     * treats only the value 2 as running.
     */
    private int status;
    private String monitorLog;
    private long nextRunTime;
    private int speed;
    /**
     * setSpeedPacks stores any int as given. The cap of 99 in CloudMonitor.MAX_PACKAGE_NUM is not
     * applied in this class.
     */
    private int speedPacks;
    private double packPrice;
    private int queryTimes;
    private boolean voiceNotify;
    private boolean shakeNotify;
    private int alarmClock;
    private String stopBuyTime;
    /**
     * Kept separate from seckillTimes below. Each setter stores its own value, and neither field
     * is derived from the other.
     */
    private String seckillTime;
    private List<String> seckillTimes;
    private boolean rushCrossStation;
    private boolean acceptNearTrain;
    private int bindCardFlag;
    private int acceptBindCardFlag;
    private String rushInsurance;
    private String rushInsuranceDesc;
    private String rushInsuranceUrl;
    private String helpMonitorDesc;
    private boolean showoffMonitor;
    private String showoffDesc;

    public String getMonitorId() {
        return monitorId;
    }

    public void setMonitorId(String monitorId) {
        this.monitorId = monitorId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public TrainQuery getTq() {
        return tq;
    }

    public void setTq(TrainQuery tq) {
        this.tq = tq;
    }

    public List<String> getDepartDates() {
        return departDates;
    }

    public void setDepartDates(List<String> departDates) {
        this.departDates = departDates;
    }

    public HashSet<String> getTrainCodes() {
        return trainCodes;
    }

    public void setTrainCodes(HashSet<String> trainCodes) {
        this.trainCodes = trainCodes;
    }

    public HashSet<String> getSeatTypes() {
        return seatTypes;
    }

    public void setSeatTypes(HashSet<String> seatTypes) {
        this.seatTypes = seatTypes;
    }

    public HashSet<String> getSeatNames() {
        return seatNames;
    }

    public void setSeatNames(HashSet<String> seatNames) {
        this.seatNames = seatNames;
    }

    public ArrayList<Train> getSelectTrainModels() {
        return selectTrainModels;
    }

    public void setSelectTrainModels(ArrayList<Train> selectTrainModels) {
        this.selectTrainModels = selectTrainModels;
    }

    public ArrayList<Passenger> getPassengers() {
        return passengers;
    }

    /** Keeps the list given, or an ArrayList copy of another kind of list. */
    public void setPassengers(List<Passenger> passengers) {
        // Null and ArrayLists pass through unchanged, so a caller who passes an ArrayList still
        // shares that object with the task. Any other list, such as one from Arrays.asList holding
        // two passengers, is copied into a new ArrayList of the same two, so later changes to the
        // caller's list no longer reach the task.
        this.passengers = passengers == null || passengers instanceof ArrayList
                ? (ArrayList<Passenger>) passengers : new ArrayList<>(passengers);
    }

    public int getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public ArrayList<Ticket> getTickets() {
        return tickets;
    }

    public void setTickets(ArrayList<Ticket> tickets) {
        this.tickets = tickets;
    }

    public boolean isResign() {
        return resign;
    }

    public void setResign(boolean resign) {
        this.resign = resign;
    }

    public boolean isChangeStations() {
        return changeStations;
    }

    public void setChangeStations(boolean changeStations) {
        this.changeStations = changeStations;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMonitorLog() {
        return monitorLog;
    }

    public void setMonitorLog(String monitorLog) {
        this.monitorLog = monitorLog;
    }

    public long getNextRunTime() {
        return nextRunTime;
    }

    public void setNextRunTime(long nextRunTime) {
        this.nextRunTime = nextRunTime;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getSpeedPacks() {
        return speedPacks;
    }

    public void setSpeedPacks(int speedPacks) {
        this.speedPacks = speedPacks;
    }

    public double getPackPrice() {
        return packPrice;
    }

    public void setPackPrice(double packPrice) {
        this.packPrice = packPrice;
    }

    public int getQueryTimes() {
        return queryTimes;
    }

    public void setQueryTimes(int queryTimes) {
        this.queryTimes = queryTimes;
    }

    public boolean isVoiceNotify() {
        return voiceNotify;
    }

    public void setVoiceNotify(boolean voiceNotify) {
        this.voiceNotify = voiceNotify;
    }

    public boolean isShakeNotify() {
        return shakeNotify;
    }

    public void setShakeNotify(boolean shakeNotify) {
        this.shakeNotify = shakeNotify;
    }

    public int getAlarmClock() {
        return alarmClock;
    }

    public void setAlarmClock(int alarmClock) {
        this.alarmClock = alarmClock;
    }

    public String getStopBuyTime() {
        return stopBuyTime;
    }

    public void setStopBuyTime(String stopBuyTime) {
        this.stopBuyTime = stopBuyTime;
    }

    public String getSeckillTime() {
        return seckillTime;
    }

    public void setSeckillTime(String seckillTime) {
        this.seckillTime = seckillTime;
    }

    public List<String> getSeckillTimes() {
        return seckillTimes;
    }

    public void setSeckillTimes(List<String> seckillTimes) {
        this.seckillTimes = seckillTimes;
    }

    public boolean isRushCrossStation() {
        return rushCrossStation;
    }

    public void setRushCrossStation(boolean rushCrossStation) {
        this.rushCrossStation = rushCrossStation;
    }

    public boolean isAcceptNearTrain() {
        return acceptNearTrain;
    }

    public void setAcceptNearTrain(boolean acceptNearTrain) {
        this.acceptNearTrain = acceptNearTrain;
    }

    public int getBindCardFlag() {
        return bindCardFlag;
    }

    public void setBindCardFlag(int bindCardFlag) {
        this.bindCardFlag = bindCardFlag;
    }

    public int getAcceptBindCardFlag() {
        return acceptBindCardFlag;
    }

    public void setAcceptBindCardFlag(int acceptBindCardFlag) {
        this.acceptBindCardFlag = acceptBindCardFlag;
    }

    public String getRushInsurance() {
        return rushInsurance;
    }

    public void setRushInsurance(String rushInsurance) {
        this.rushInsurance = rushInsurance;
    }

    public String getRushInsuranceDesc() {
        return rushInsuranceDesc;
    }

    public void setRushInsuranceDesc(String rushInsuranceDesc) {
        this.rushInsuranceDesc = rushInsuranceDesc;
    }

    public String getRushInsuranceUrl() {
        return rushInsuranceUrl;
    }

    public void setRushInsuranceUrl(String rushInsuranceUrl) {
        this.rushInsuranceUrl = rushInsuranceUrl;
    }

    public String getHelpMonitorDesc() {
        return helpMonitorDesc;
    }

    public void setHelpMonitorDesc(String helpMonitorDesc) {
        this.helpMonitorDesc = helpMonitorDesc;
    }

    public boolean isShowoffMonitor() {
        return showoffMonitor;
    }

    public void setShowoffMonitor(boolean showoffMonitor) {
        this.showoffMonitor = showoffMonitor;
    }

    public String getShowoffDesc() {
        return showoffDesc;
    }

    public void setShowoffDesc(String showoffDesc) {
        this.showoffDesc = showoffDesc;
    }

    /** Whether the task is watching for tickets now. */
    @JSONField(serialize = false)
    public boolean isRuning() {
        // Only status 2 counts as running; STATUS_STOPPED, any other value and a new task's
        // default of 0 all give false. The annotation keeps fastjson from writing this derived
        // flag, so BeanJsonConverter sends only status.
        return status == STATUS_RUNNING;
    }

    /** A copy whose query can be changed without changing this task's. */
    @Override
    public Monitor clone() throws CloneNotSupportedException {
        // super.clone copies each field's value as it is. The copy's lists, sets, order and
        // tickets are therefore the same objects as this task's, and changing one of them through
        // the copy changes this task too.
        Monitor copy = (Monitor) super.clone();
        // A task without a query stays without one; only a non-null query is cloned.
        if (tq != null) {
            // The copy takes the result of tq.clone() in place of the reference it shares with
            // this task.
            copy.tq = tq.clone();
        }
        return copy;
    }
}
