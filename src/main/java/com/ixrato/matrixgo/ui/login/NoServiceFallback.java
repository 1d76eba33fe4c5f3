package com.ixrato.matrixgo.ui.login;

import app.presenter.LoginPresenter;

/**
 * Runs when the server field names no reachable server: the login stops with the connection
 * message.
 */
public final class NoServiceFallback implements Runnable {
    public final LoginViewModel viewModel;

    public NoServiceFallback(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        new LoginPresenter(viewModel).onDomainError();
    }
}
