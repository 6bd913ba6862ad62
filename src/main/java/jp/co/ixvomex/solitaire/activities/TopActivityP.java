package jp.co.ixvomex.solitaire.activities;

/**
 * Home screen for phones below API 11 (SplashActivity); the same screen as TopActivity.
 */
public class TopActivityP extends TopActivity {
}
