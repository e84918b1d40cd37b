package spider.core;

/**
 * Each factory reports a purchase's outcome here: resultCode 1 paid, 2 failed or cancelled.
 */
public interface PayListener {

	public void onResult(int resultCode, int index);

}
