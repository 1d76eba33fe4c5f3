// Stands in for the list-adapter library (BaseRecyclerViewAdapterHelper 2.x) API: MultiItemEntity.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
