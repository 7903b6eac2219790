package ads.reflect;

/** 从 SDK 广告对象里取出一个值（请求 id 等） */
public interface DetailGatherer<T> {
    String gather(T object);
}
