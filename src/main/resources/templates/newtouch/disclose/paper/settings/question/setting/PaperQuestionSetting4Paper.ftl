<#assign settingType = "paper">
<#include "PaperQuestionSetting4Question.ftl">
