/*
 * Wraps another AuthAccount and forwards each getter to it unchanged. The only way to create one
 * is through Builder, and Builder's build() rejects a missing account with KidException, so the
 * delegate is never null once construction succeeds.
 */
package app.core;

import com.quarinex.component.function.net.KidException;

/**
 * <p>Description 账号信息 委托类</p>
 **/

public class AuthAccountDelegate implements AuthAccount {

    public static class Builder {

        private AuthAccount authAccount;

        public Builder setAccount(AuthAccount account) {
            this.authAccount = account;
            return this;
        }

        /**
         * The null check happens here, not in setAccount, so setAccount(null) passes silently and
         * only build() throws.
         */
        public AuthAccountDelegate build() {
            if (authAccount == null) {
                throw new KidException("authaccount == null");
            }
            return new AuthAccountDelegate(this);
        }
    }

    /**
     * Set once in the constructor and never reassigned here; every getter reads through it.
     */
    private AuthAccount delegate;

    private AuthAccountDelegate(Builder builder) {
        this.delegate = builder.authAccount;
    }

    @Override
    public String getUid() {
        return delegate.getUid();
    }

    @Override
    public String getSkey() {
        return delegate.getSkey();
    }

    @Override
    public String getLocation() {
        return delegate.getLocation();
    }

    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public String getAvatar() {
        return delegate.getAvatar();
    }

    @Override
    public boolean isPregnant() {
        return delegate.isPregnant();
    }

    @Override
    public boolean isLoggedIn() {
        return delegate.isLoggedIn();
    }
    
    

    @Override
	public String getProvince() {
		return delegate.getProvince();
	}

	@Override
	public String getCity() {
		return delegate.getCity();
	}

    @Override
    public boolean isBlackGoldVip() {
		return delegate.isBlackGoldVip();
	}

	@Override
	public String getPhone() {
        return delegate.getPhone();
    }

    @Override
    public String getEmpId() {
        return delegate.getEmpId();
    }
}
