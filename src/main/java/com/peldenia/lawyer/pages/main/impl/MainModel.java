/*
 * Holds a reference to its main presenter and adds no behaviour.
 */
package com.peldenia.lawyer.pages.main.impl;

import com.peldenia.lawyer.pages.main.i.IMainModel;

public class MainModel implements IMainModel {
    private MainPresenter presenter;

    public MainModel(MainPresenter presenter) {
        this.presenter = presenter;
    }
}
