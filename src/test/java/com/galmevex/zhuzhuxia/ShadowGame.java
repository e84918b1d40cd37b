package com.galmevex.zhuzhuxia;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Stands for the native game: keeps each nativePayResult that it hears, as "index,paystate". */
@Implements(zhuzhuxia.class)
public class ShadowGame extends ShadowActivity {
	public static final List<String> results = new CopyOnWriteArrayList<String>();

	@Implementation
	protected static void nativePayResult(int index, int paystate) {
		results.add(index + "," + paystate);
		System.out.println("game heard nativePayResult(" + index + ", " + paystate + ")");
	}
}
