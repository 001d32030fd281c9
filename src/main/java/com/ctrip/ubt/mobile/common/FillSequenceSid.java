/*
 * Prepares queued messages for reading or sending: it sorts them, numbers them by position, and
 * rebuilds each SubPack so its first event carries fresh sequence and sid values from
 * WriteSequence. fillSeqAndSid drives the pass and delegates to fillSeqSidInSubPack. That method
 * picks the event list by the message's type string and copies the event's other fields unchanged.
 * New numbers are drawn on every call, so filling the same message twice gives it different
 * sequence values.
 */
package com.ctrip.ubt.mobile.common;

import com.ctrip.ubt.mobile.util.TypeConvertUtil;
import com.ctrip.ubt.protobuf.Hybrid;
import com.ctrip.ubt.protobuf.Malfunction;
import com.ctrip.ubt.protobuf.Monitor;
import com.ctrip.ubt.protobuf.Package.SubPack;
import com.ctrip.ubt.protobuf.PageView;
import com.ctrip.ubt.protobuf.UserAction;
import com.ctrip.ubt.protobuf.UserMetric;
import com.ctrip.ubt.protobuf.UserTrace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/***
 * <br>
 * 用化在读取或者发送消息之前，进行seq、sid字段的填充
 */
public class FillSequenceSid {

	/***
	 * 填充整个消息数据SubPack中的action、pv、trace等子类型相关消息的SeqId及SId值
	 * @param subPack SubPack消息主体数据
	 * @param eventForSid 消息的类型
	 * @return 将SeqId及SId填充完毕的SubPack消息主体数据
	 */
	private static SubPack fillSeqSidInSubPack(SubPack subPack,String eventForSid){
		// Stays null for a null SubPack, an unrecognised type, or an empty list for that type; the
		// caller then keeps the original SubPack.
		SubPack sub = null;
		if(subPack != null){
			// Page views take their sid from createSidNumForPV, while every other branch calls
			// getSidSequenceNum.
			if("m_pv".equals(eventForSid)){

				// Only the first page view is rebuilt; further entries in subPack.pv are not
				// carried into the result.
				if(subPack.pv.size() >= 1){
					PageView pv = subPack.pv.get(0);
					com.ctrip.ubt.protobuf.PageView.Builder pvBuilder = new PageView.Builder()
					.sequence(WriteSequence.createMsgSequenceNum())//新的唯一标识SeqNum
					.ts(pv.ts)
					.sid(WriteSequence.createSidNumForPV())
					.pvid(pv.pvid)
					.page(pv.page)
					.prevpvid(pv.prevpvid)
					.prevpage(pv.prevpage)
					.duration(pv.duration)
					.realtime(pv.realtime)
					.extra_data(TypeConvertUtil.copyOf(pv.extra_data));

					// The new SubPack keeps only the common header and this one rebuilt event; the
					// source's other event lists are dropped. The same holds in every branch
					// below.
					List<PageView> list=new ArrayList<PageView>(2);
					list.add(pvBuilder.build());
					sub = new SubPack.Builder().common(subPack.common).pv(list).build();
				}
			}else if("m_action".equals(eventForSid)){
				if(subPack.action.size() >= 1){
					UserAction temp = subPack.action.get(0);
					UserAction.Builder actionBuilder = new UserAction.Builder()
					.sequence(WriteSequence.createMsgSequenceNum())//新的唯一标识SeqNum
					.ts(temp.ts)
					.sid(WriteSequence.getSidSequenceNum())
					.pvid(temp.pvid)
					.page(temp.page)
					.action_code(temp.action_code)
					.extra_data(TypeConvertUtil.copyOf(temp.extra_data))
					.target(temp.target)
					.category(temp.category)
					.realtime(temp.realtime);

					List<UserAction> list=new ArrayList<UserAction>(2);
					list.add(actionBuilder.build());
					sub = new SubPack.Builder().common(subPack.common).action(list).build();
				}
			}else if("m_trace".equals(eventForSid)){
				if(subPack.trace.size() >= 1){
					UserTrace temp = subPack.trace.get(0);
					// The trace's sequence source depends on realtime: value 1 draws from the
					// monitor counter, anything else from the message counter. realtime must be
					// non-null here or intValue throws.
					UserTrace.Builder traceBuilder = new UserTrace.Builder()
					.ts(temp.ts)
					.sid(WriteSequence.getSidSequenceNum())
					.pvid(temp.pvid)
					.page(temp.page)
					.trace_code(temp.trace_code)
					.realtime(temp.realtime).extra_data(TypeConvertUtil.copyOf(temp.extra_data))
					.sequence(temp.realtime.intValue() == 1 ? WriteSequence.createMonitorSequenceNum():WriteSequence.createMsgSequenceNum());

					List<UserTrace> list=new ArrayList<UserTrace>(2);
					list.add(traceBuilder.build());
					sub = new SubPack.Builder().common(subPack.common).trace(list).build();
				}
			}else if("m_metric".equals(eventForSid)){
				if(subPack.metric.size() >= 1){
					UserMetric temp = subPack.metric.get(0);
					// Metrics follow the same realtime rule as traces, and their tags map is
					// copied through TypeConvertUtil.copyOf.
					UserMetric.Builder metricBuilder = new UserMetric.Builder()
					.ts(temp.ts)
					.sid(WriteSequence.getSidSequenceNum())
					.pvid(temp.pvid)
					.page(temp.page)
					.metric_name(temp.metric_name)
					.metric_value(temp.metric_value)
					.realtime(temp.realtime)
					.tags(TypeConvertUtil.copyOf(temp.tags))
					.sequence(temp.realtime.intValue() == 1 ? WriteSequence.createMonitorSequenceNum():WriteSequence.createMsgSequenceNum());

					List<UserMetric> list=new ArrayList<UserMetric>(2);
					list.add(metricBuilder.build());
					sub = new SubPack.Builder().common(subPack.common).metric(list).build();
				}
			}else if("m_hybrid".equals(eventForSid)){
				if(subPack.hybrid.size() >= 1){
					Hybrid temp = subPack.hybrid.get(0);
					// Hybrid events use their own hybrid counter, and pass common and data as
					// received rather than through copyOf.
					Hybrid.Builder hybridBuilder = new Hybrid.Builder()
					.sequence(WriteSequence.createHybridSequenceNum())
					.ts(temp.ts)
					.sid(WriteSequence.getSidSequenceNum())
					.pvid(temp.pvid)
					.page(temp.page)
					.type(temp.type)
					.common(temp.common)
					.data(temp.data)
					.realtime(temp.realtime);

					List<Hybrid> list = new ArrayList<Hybrid>(2);
					list.add(hybridBuilder.build());
					sub = new SubPack.Builder().common(subPack.common).hybrid(list).build();
				}
			}else if("m_monitor".equals(eventForSid)){
				if(subPack.monitor.size() >= 1){
					Monitor temp = subPack.monitor.get(0);
					// Monitor events always use the monitor counter, whatever their realtime
					// value.
					Monitor.Builder monitorBuilder = new Monitor.Builder()
					.sequence(WriteSequence.createMonitorSequenceNum())
					.ts(temp.ts)
					.sid(WriteSequence.getSidSequenceNum())
					.pvid(temp.pvid)
					.page(temp.page)
					.metric_name(temp.metric_name)
					.metric_value(temp.metric_value)
					.tags(TypeConvertUtil.copyOf(temp.tags))
					.realtime(temp.realtime);

					List<Monitor> list = new ArrayList<Monitor>(2);
					list.add(monitorBuilder.build());
					sub = new SubPack.Builder().common(subPack.common).monitor(list).build();
				}
			}else if("m_malfunction".equals(eventForSid)){
				if(subPack.malfunction.size() >= 1){
					Malfunction temp = subPack.malfunction.get(0);
					// Malfunction events use the message counter, like page views and actions.
					Malfunction.Builder malfunctionBuilder = new Malfunction.Builder()
					.sequence(WriteSequence.createMsgSequenceNum())
					.ts(temp.ts)
					.sid(WriteSequence.getSidSequenceNum())
					.pvid(temp.pvid)
					.page(temp.page)
					.type(temp.type)
					.category(temp.category)
					.message(temp.message)
					.backtrace(temp.backtrace)
					.target(temp.target)
					.repeated(temp.repeated)
					.realtime(temp.realtime).extra_data(TypeConvertUtil.copyOf(temp.extra_data));

					List<Malfunction> list = new ArrayList<Malfunction>(2);
					list.add(malfunctionBuilder.build());
					sub = new SubPack.Builder().common(subPack.common).malfunction(list).build();
				}
			}
		}
		return sub;
	}

	/***
	 * 为List中的所有消息数据填充seqId，Sid，以及附带数据的seqid及sid值
	 * @param srcList 填充之前的消息数据
	 * @return 填充之后的消息列表数据
	 */
	public static List<Message> fillSeqAndSid(List<Message> srcList){
		List<Message> finalList = null;
		if(srcList != null && srcList.size() >= 1){
			finalList = new ArrayList<Message>(srcList.size());
			// Sorts by Message's natural ordering and reorders the caller's list in place, so the
			// ids assigned below follow sorted order.
			Collections.sort(srcList);
			for(int i = 0; i < srcList.size(); i++){
				Message msg = srcList.get(i);
				if(msg != null){
					// The id is the index after sorting: three messages get 0, 1 and 2. Null
					// entries are skipped but still use up an index, so ids can have gaps.
					msg.setId(i);//设置ID
					String type = msg.getType();
					SubPack finalSubPack = fillSeqSidInSubPack(msg.getSubPack(),type);
					if(finalSubPack != null){
						msg.setSubPack(finalSubPack);
					}
					finalList.add(msg);
				}
			}
		}
		// Null for null or empty input; otherwise a new list holding the same message objects,
		// which were modified in place.
		return finalList;
	}
}
