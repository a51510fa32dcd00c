package us.zendevo.Zendevo.updater;

/**
 * The updater of the camera grid's cell 2.
 */
public class UIUpdater2 extends UIUpdater {

	public UIUpdater2(Runnable uiUpdater) {
		super(uiUpdater);
	}
}
