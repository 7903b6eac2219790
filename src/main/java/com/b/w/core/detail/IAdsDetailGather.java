package com.b.w.core.detail;

import java.util.Map;

/** 从 SDK 广告对象里取出素材详情（上报用） */
public interface IAdsDetailGather<T> {
    Map gather(T object);
}
