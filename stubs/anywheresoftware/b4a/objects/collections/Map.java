// Stand-in for B4A's Map: a java.util.Map that keeps its keys in the order they were put.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.LinkedHashMap;

public class Map extends AbsObjectWrapper<java.util.Map<Object, Object>> {
	public void Initialize() {
		setObject(new LinkedHashMap<>());
	}

	public void Put(Object key, Object value) {
		getObject().put(key, value);
	}
}
