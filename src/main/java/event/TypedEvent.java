/*
 * An event that carries an int type next to the what code passed to the base event, plus an
 * optional payload of any type set after construction through setMode.
 */
package event;

import com.quarinex.freshlegend.event.BaseEvent;

/**
 * 带有类型type的事件
 * @param <T>
 */
public class TypedEvent<T> extends BaseEvent {

    /**
     * 事件类型type
     */
    private int type;

    /**
     * 事件实体
     */
    private T mode;

    public TypedEvent(int what,int type) {
        super(what);
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getMode() {
        return mode;
    }

    public void setMode(T mode) {
        this.mode = mode;
    }
}
