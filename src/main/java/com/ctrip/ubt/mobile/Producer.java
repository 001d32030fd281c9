/*
 * Validates telemetry messages and passes them to the shared LocalQueue. They go either into its
 * in-memory queue through offer, or, as one copy per SubPack, into its DB store through offerToDB.
 * One instance is built by the enum holder and obtained through getInstance. Every write path runs
 * messageIsValid first. Messages whose real-time send failed are sent back to the DB store by
 * their positions.
 */
package com.ctrip.ubt.mobile;

import com.ctrip.ubt.mobile.common.Message;
import com.ctrip.ubt.mobile.queue.LocalQueue;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.protobuf.Package.SubPack;

import java.util.ArrayList;
import java.util.List;

/***
 * 消息生产者类，向LocalQueue中不断写入消息。这里采用单例方式实现，确保应用系统中使用的是同一个写入实例；
 */
public class Producer {

	private static final String LOG_TAG = "UBTMobileAgent-Producer";

	/**
	 * Fetched once at construction and shared by every write; Producer holds no other state.
	 */
	private LocalQueue msgQueue;

	private Producer(){
		msgQueue = LocalQueue.getInstance();
	}

	/**
	 * The enum constant builds the single Producer when InstanceEnum is first used, and the JVM
	 * guarantees this happens once, without explicit locking.
	 */
	private static enum InstanceEnum{
		MsgProducer(new Producer());
		private Producer instance;
		private InstanceEnum(Producer instance){
			this.instance = instance;
		}
	}

	public static Producer getInstance(){
		return InstanceEnum.MsgProducer.instance;
	}

	private boolean messageIsValid(Message msg){
		boolean isValid = true;
		String type = msg.getType();
		String version = msg.getVersion();
		// Rejects a message whose type or version is null or blank, or whose priority or expire
		// time is zero or negative. For example, priority 0 fails even when both strings are
		// valid.
		if(type == null || version == null || type.trim().length() < 1 || version.trim().length() < 1
				|| msg.getPriority() <= 0 || msg.getExpireTime() <= 0){
			LogCatUtil.i(LOG_TAG, "加入的消息数据中包含空字段");
			isValid = false;
		}
		return isValid;
	}

	/***
	 * 将一条消息写入到内存的阻塞队列中
	 *
	 * @param msg
	 *            message将要写入的message
	 * @return 写入成功返回true, 否则返回false
	 */
	public boolean add(Message msg) {
		boolean isSucess = false;
		// The in-memory path also requires a SubPack. The result is whatever offer returns, so a
		// valid message can still yield false.
		if(messageIsValid(msg) && msg.getSubPack() != null){
			isSucess = msgQueue.offer(msg);
		}else{
			LogCatUtil.i(LOG_TAG, "加入的消息数据中包含空字段");
		}
		return isSucess;
	}

	/***
	 * 将一组消息写入到内存的阻塞队列中
	 * @param msgList
	 */
	public void add(List<Message> msgList) {
		// Null or empty lists are ignored. Each element is added on its own, so one invalid
		// message does not stop the rest, and the individual results are discarded.
		if(msgList != null && msgList.size() >= 1){
			for(Message msg : msgList){
				this.add(msg);
			}
		}
	}

	/***
	 *  将一条数据写入到DB队列表中
	 * @param msg
	 * @return 写入成功返回true, 否则返回false
	 */
	public boolean addToDB(Message msg,List<SubPack> subPackList) {
		boolean isSucess = false;
		if(messageIsValid(msg) && subPackList != null && !subPackList.isEmpty()){
			// Fans one template message out into one Message per SubPack, copying type, version,
			// priority, offer time and expire time, then stores the batch in a single offerToDB
			// call. Three SubPacks give three queued messages.
			List<Message> prePacks = new ArrayList<Message>(subPackList.size());
			for(SubPack sub : subPackList){
				Message  message = new Message(msg.getType(),msg.getVersion(),
						msg.getPriority(),msg.getOfferTime(),sub);
				message.setExpireTime(msg.getExpireTime());
				prePacks.add(message);
			}
			isSucess = msgQueue.offerToDB(prePacks);
		}else{
			LogCatUtil.i(LOG_TAG, "加入的消息数据中包含空字段");
		}
		return isSucess;
	}

	/***
	 *  将一条数据写入到DB队列表中
	 * @param msg
	 * @return 写入成功返回true, 否则返回false
	 */
	public boolean addToDB(Message msg,com.ctrip.ubt.protobuf.Package pack) {
		boolean isSucess = false;
		if(messageIsValid(msg) && pack != null){
			// Same fan-out, but the SubPacks come from the package's part list; an empty part list
			// still reaches offerToDB as an empty batch.
			List<Message> prePacks = new ArrayList<Message>(pack.part.size());
			for(SubPack sub : pack.part){
				Message  message = new Message(msg.getType(),msg.getVersion(),
						msg.getPriority(),msg.getOfferTime(),sub);
				message.setExpireTime(msg.getExpireTime());
				prePacks.add(message);
			}
			isSucess = msgQueue.offerToDB(prePacks);
		}else{
			LogCatUtil.i(LOG_TAG, "加入的消息数据中包含空字段");
		}
		return isSucess;
	}

	/**
	 * 实时发送消息失败的数据保存到本地(DB)
	 * @param sendfailIndexs
	 * @param packsd
	 */
	public void realTimeSendDataFailSaveToDB(List<Integer> sendfailIndexs,List<Message> packsd){
		// sendfailIndexs holds positions into packsd. Indexes [0,2] pick the first and third
		// messages, null entries are skipped, and nothing is written if none remain.
		if(sendfailIndexs != null && sendfailIndexs.size() >= 1){
			int size = sendfailIndexs.size();
			List<Message> failList = new ArrayList<Message>(size);
			for(int i = 0; i< size; i++){
				Message msg = packsd.get(sendfailIndexs.get(i));
				if(msg != null){
					failList.add(msg);
				}
			}
			if(failList.size() >= 1){
				msgQueue.offerToDB(failList);
			}
		}
	}

}
