package us.zendevo.Zendevo.updater;

/**
 * The updater of the camera grid's cell 1.
 */
public class UIUpdater1 extends UIUpdater {

	public UIUpdater1(Runnable uiUpdater) {
		super(uiUpdater);
	}
}
