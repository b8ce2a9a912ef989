package com.valvabex.shenyang.rjshop.eventbus;

/**
 * 事件基类
 * <p>
 * 也可不继承此类,直接传递 Object 类型对象
 */

public class RxBusEvent {
}
