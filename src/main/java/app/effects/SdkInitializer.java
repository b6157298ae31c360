package app.effects;

import app.editor.LambdaDispatcher;

import org.koin.core.module.Module;

public final class SdkInitializer {

	public SdkInitializer() {
		// Construction only runs LambdaDispatcher tag 7 with a new Koin Module.
		final LambdaDispatcher lambdaDispatcher = new LambdaDispatcher(7);
		lambdaDispatcher.invoke(new Module());
	}
}
