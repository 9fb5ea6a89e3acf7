/*
 * A provider contract that loads a list of category states and delivers the result through a
 * network request callback.
 */
package catalogmodel;

import com.quarinex.component.function.net.NetCallbacks;

import java.util.List;

import service.BaseProvider;

public interface CategoryLoader extends BaseProvider {


    void loadCategories(final NetCallbacks.RequestCallback<List<CategoryState>> callback);


}
