package app.effects;

import app.editor.LambdaDispatcher;

import app.errors.ErrorHandler;

public final class SdkInitializer {

	public SdkInitializer() {
		// Construction only runs LambdaDispatcher tag 7 with a new ErrorHandler.
		final LambdaDispatcher lambdaDispatcher = new LambdaDispatcher(7);
		lambdaDispatcher.invoke(new ErrorHandler());
	}
}
