/*
 * Gathers everything a share request needs into one mutable holder. The basic settings are the
 * channels to offer, the content entity, a key provider and a result subject. The advanced ones
 * are an app code, a click listener, five Fragment slots and external string parameters. Nothing
 * is copied or checked: every field is null until its setter runs, and getters return exactly what
 * was set.
 */
package com.quarinex.kwmoduleshare.model;

import androidx.fragment.app.Fragment;

import com.quarinex.kwmoduleshare.ShareChannel;

import io.reactivex.subjects.PublishSubject;

import app.social.ShareModule;

import java.util.List;
import java.util.Map;

public class ShareConfig {
    //基本配置
    private List<ShareChannel> channels;
    private ShareEntity shareEntity;
    private ShareModule.KeyProvider keyProvider;
    /**
     * A PublishSubject delivers only the integers emitted after a subscriber attaches, so
     * observers must subscribe before results are pushed onto it.
     */
    private PublishSubject<Integer> resultSubject;

    //高级配置
    private String appCode;
    private ShareModule.ClickListener clickListener;
    /**
     * The five Fragment slots are independent fields; setting one leaves the others untouched.
     */
    private Fragment fragmentSelf;
    private Fragment fragmentPoster;
    private Fragment fragmentExtra;
    private Fragment fragmentHeader;
    private Fragment fragmentFooter;
    /**
     * Held by reference like channels, so the caller's map and this config share any later
     * changes.
     */
    private Map<String, String> externalParams;


    public List<ShareChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<ShareChannel> channels) {
        this.channels = channels;
    }

    public ShareEntity getShareEntity() {
        return shareEntity;
    }

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    public ShareModule.KeyProvider getKeyProvider() {
        return keyProvider;
    }

    public void setKeyProvider(ShareModule.KeyProvider keyProvider) {
        this.keyProvider = keyProvider;
    }

    public PublishSubject<Integer> getResultSubject() {
        return resultSubject;
    }

    public void setResultSubject(PublishSubject<Integer> resultSubject) {
        this.resultSubject = resultSubject;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public ShareModule.ClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ShareModule.ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public Fragment getFragmentSelf() {
        return fragmentSelf;
    }

    public void setFragmentSelf(Fragment fragmentSelf) {
        this.fragmentSelf = fragmentSelf;
    }

    public Fragment getFragmentPoster() {
        return fragmentPoster;
    }

    public void setFragmentPoster(Fragment fragmentPoster) {
        this.fragmentPoster = fragmentPoster;
    }

    public Fragment getFragmentHeader() {
        return fragmentHeader;
    }

    public void setFragmentHeader(Fragment fragmentHeader) {
        this.fragmentHeader = fragmentHeader;
    }

    public Fragment getFragmentFooter() {
        return fragmentFooter;
    }

    public void setFragmentFooter(Fragment fragmentFooter) {
        this.fragmentFooter = fragmentFooter;
    }

    public Fragment getFragmentExtra() {
        return fragmentExtra;
    }

    public void setFragmentExtra(Fragment fragmentExtra) {
        this.fragmentExtra = fragmentExtra;
    }

    public Map<String, String> getExternalParams() {
        return externalParams;
    }

    public void setExternalParams(Map<String, String> externalParams) {
        this.externalParams = externalParams;
    }
}
