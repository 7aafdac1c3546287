<#assign modify = true>
<#include "QuestionAdd4Base.ftl">
