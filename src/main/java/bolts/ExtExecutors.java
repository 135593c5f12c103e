package bolts;

import java.util.concurrent.Executor;

/** packaging implementation of Bolts's {@link bolts.AndroidExecutors} and {@link bolts.BoltsExecutors} */
public final class ExtExecutors {
	/**
	 * Both executors are resolved once, when this class is first loaded.
	 */
	public static final Executor BACKGROUND_THREAD = BoltsExecutors.background();
	public static final Executor UI_THREAD = AndroidExecutors.uiThread();
}
