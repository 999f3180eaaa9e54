package com.pelveria.ui.activity.self_drive.interfaces;

/**
 * Single-method callback; implementers put their follow-up work in options().
 */
public interface IPreventOverdraftSuccess {
    void options();
}
