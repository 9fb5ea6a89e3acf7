// Stand-in for SlimAdapter (net.idik:slimadapter, not on Maven Central): a RecyclerView adapter whose rows are
// picked by the data item's class, each class registered with a layout and an injector that binds it.
package net.idik.lib.slimadapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SlimAdapter extends RecyclerView.Adapter<SlimAdapter.SlimViewHolder> {
    private final Map<Class<?>, Integer> layouts = new LinkedHashMap<>();
    private final Map<Class<?>, SlimInjector<Object>> injectors = new LinkedHashMap<>();
    private final List<Class<?>> types = new ArrayList<>();
    private List<?> data = new ArrayList<>();

    public static SlimAdapter create() {
        return new SlimAdapter();
    }

    /**
     * The item class is the injector's type argument, so the injector must be an (anonymous)
     * subclass naming it, as SlimInjector&lt;Item&gt;() {...}.
     */
    @SuppressWarnings("unchecked")
    public <T> SlimAdapter register(int layoutRes, SlimInjector<T> injector) {
        Class<?> type = Object.class;
        for (Type t : injector.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == SlimInjector.class) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    type = (Class<?>) arg;
                } else if (arg instanceof ParameterizedType) {
                    type = (Class<?>) ((ParameterizedType) arg).getRawType();
                }
            }
        }
        layouts.put(type, layoutRes);
        injectors.put(type, (SlimInjector<Object>) injector);
        if (!types.contains(type)) {
            types.add(type);
        }
        return this;
    }

    /**
     * Kept for the real API; updateData always redraws the whole list here.
     */
    public SlimAdapter enableDiff() {
        return this;
    }

    public SlimAdapter attachTo(RecyclerView... recyclerViews) {
        for (RecyclerView recyclerView : recyclerViews) {
            recyclerView.setAdapter(this);
        }
        return this;
    }

    public SlimAdapter updateData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
        return this;
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public List<?> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = data.get(position);
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).isInstance(item)) {
                return i;
            }
        }
        throw new IllegalStateException("no injector registered for " + item.getClass());
    }

    @Override
    public SlimViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Class<?> type = types.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts.get(type), parent, false);
        return new SlimViewHolder(view, injectors.get(type));
    }

    @Override
    public void onBindViewHolder(SlimViewHolder holder, int position) {
        holder.injector.onInject(data.get(position), holder);
    }

    public static class SlimViewHolder extends RecyclerView.ViewHolder implements IViewInjector {
        private final SparseArray<View> views = new SparseArray<>();
        private final SlimInjector<Object> injector;

        SlimViewHolder(View itemView, SlimInjector<Object> injector) {
            super(itemView);
            this.injector = injector;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T extends View> T findViewById(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }

        @Override
        public IViewInjector text(int id, CharSequence text) {
            TextView view = findViewById(id);
            view.setText(text);
            return this;
        }

        @Override
        public IViewInjector clicked(int id, View.OnClickListener listener) {
            findViewById(id).setOnClickListener(listener);
            return this;
        }

        @Override
        public <V extends View> IViewInjector with(int id, Action<V> action) {
            action.action(this.<V>findViewById(id));
            return this;
        }
    }
}
