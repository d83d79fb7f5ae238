package cn.finalteam.okhttpfinal;

/**
 * Names the group a request belongs to, so the group's tasks can be found and cancelled together.
 */
public interface HttpCycleContext {
    String getHttpTaskKey();
}
