package us.zendevo.Zendevo.updater;

/**
 * The updater of the camera grid's cell 3.
 */
public class UIUpdater3 extends UIUpdater {

	public UIUpdater3(Runnable uiUpdater) {
		super(uiUpdater);
	}
}
