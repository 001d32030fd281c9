package com.zt.base.jsonview;

public class CollectionView extends com.zt.base.jsonview.BaseView {
    public CollectionView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
