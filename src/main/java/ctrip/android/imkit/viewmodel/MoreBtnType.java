/*
 * Lists button kinds, each holding a fixed integer priority: UNKNOWN has -1 and the rest have 0
 * through 8 in declaration order. getPriority returns that value unless a patch handler for slot 3
 * is present.
 */
package ctrip.android.imkit.viewmodel;

import hotfix.patch.dispatch.PatchDispatcher;

public enum MoreBtnType {
   UNKNOWN(-1),
   ALBUM(0),//发图
   PHOTO(1),//照相
   LOCATION(2),//位置
   VOIP(3),//VOIP
   FILE(4),//文件
   INVOICE(5),//发票
   ROOM(6),//选房
   ORDER(7),//订单
   SWITCH_BIZ(8);//切换业务类型

   private int priority; //优先级
   private MoreBtnType(int priority) {
      this.priority = priority;
   }

   public int getPriority() {
      if (PatchDispatcher.getPatch("", 3) != null) {
         return (int) PatchDispatcher.getPatch("", 3).dispatch(3, new Object[0], this);
      }
      return priority;
   }
}
